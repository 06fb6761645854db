/*
 * Mutable holder for one recharge offer: diamond count, price strings, icon, currency, a Google
 * flag and attached Play Billing ProductDetails. It does no validation or arithmetic. Each getter
 * returns exactly what its setter stored, and every field is null until set.
 */
package com.prilelor.livevoice.model.recharge;

import com.android.billingclient.api.ProductDetails;

public final class RechargeProduct {
   /**
    * Boxed, so it is null until set, and unboxing a null into an int throws NullPointerException.
    */
   private Integer diamond;
   private String productId;
   private String id;
   /**
    * Prices, tax, total and bonus diamonds are kept as strings, so any parsing or formatting
    * happens outside this class.
    */
   private String diamondPrice;
   private String smallIcon;
   private String taxPrice;
   private String extraSendDiamond;
   /**
    * Boxed Boolean: an unset value is null, which throws if it is used directly as an if
    * condition.
    */
   private Boolean googleProduct;
   private String totalMoney;
   /**
    * Play Billing ProductDetails attached to this product; nothing here keeps it consistent with
    * productId.
    */
   private ProductDetails skuDetails;
   /**
    * Held as a plain string; nothing here ties it to the currency inside the ProductDetails.
    */
   private String currency;

   public final Integer getDiamond() {
      return this.diamond;
   }

   public final void setDiamond(Integer diamond) {
      this.diamond = diamond;
   }

   public final String getProductId() {
      return this.productId;
   }

   public final void setProductId(String productId) {
      this.productId = productId;
   }

   public final String getId() {
      return this.id;
   }

   public final void setId(String id) {
      this.id = id;
   }

   public final String getDiamondPrice() {
      return this.diamondPrice;
   }

   public final void setDiamondPrice(String diamondPrice) {
      this.diamondPrice = diamondPrice;
   }

   public final String getSmallIcon() {
      return this.smallIcon;
   }

   public final void setSmallIcon(String smallIcon) {
      this.smallIcon = smallIcon;
   }

   public final String getTaxPrice() {
      return this.taxPrice;
   }

   public final void setTaxPrice(String taxPrice) {
      this.taxPrice = taxPrice;
   }

   public final String getExtraSendDiamond() {
      return this.extraSendDiamond;
   }

   public final void setExtraSendDiamond(String extraSendDiamond) {
      this.extraSendDiamond = extraSendDiamond;
   }

   public final Boolean getGoogleProduct() {
      return this.googleProduct;
   }

   public final void setGoogleProduct(Boolean googleProduct) {
      this.googleProduct = googleProduct;
   }

   public final String getTotalMoney() {
      return this.totalMoney;
   }

   public final void setTotalMoney(String totalMoney) {
      this.totalMoney = totalMoney;
   }

   /**
    * Despite the Sku naming, this returns the Play Billing ProductDetails object.
    */
   public final ProductDetails getSkuDetails() {
      return this.skuDetails;
   }

   public final void setSkuDetails(ProductDetails skuDetails) {
      this.skuDetails = skuDetails;
   }

   public final String getCurrency() {
      return this.currency;
   }

   public final void setCurrency(String currency) {
      this.currency = currency;
   }
}
