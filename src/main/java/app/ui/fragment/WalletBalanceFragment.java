/*
 * Shows the user's bean balance and exchange rate and routes them to withdrawal, diamond exchange,
 * bill history or a recharge offer. newInstance packs the balance, rate text, currency and token
 * into the arguments; onCreateView draws the stored values. Each onResume calls loadData, which
 * fetches the server config into configCommon. That config then sets which withdraw controls are
 * visible, rewrites the rate and tip texts, and may open a recharge dialog automatically. onClick
 * depends on configCommon: until a fetch has succeeded, the exchange and withdraw actions stop
 * early.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultConfigCommon;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.billing.BillingWindowManager;
import com.prilelor.livevoice.model.liveroom.dailybuy.DailyBuyWindowManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.ui.activity.ActivityWallet;
import com.prilelor.livevoice.ui.activity.ActivityWalletHistory;
import com.prilelor.livevoice.ui.activity.ActivityWithdrawExchange;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RechargeSource;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.FormatUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.gift.action.ActionRouter;

public class WalletBalanceFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Null until the first successful config fetch; onClick checks it (and its exchange part) before
   * using any server value, and each later onResume replaces it.
   */
  public ResultConfigCommon configCommon;
  private static final String ARGS_PARAM_BEANS = "args_user_beans";
  private static final String ARGS_PARAM_BEAN2MONEY_RATE = "args_user_beans_of_rupee";
  private static final String ARGS_PARAM_CURRENCY_TYPE = "args_user_currency_type";
  private static final String ARGS_PARAM_CURRENCY_NAME = "args_user_currency_name";
  private static final String ARGS_USER_TOKEN = "args_user_token";

  public WalletBalanceFragment() {
  }

  /**
   * The token is not read in onCreateView; loadData and onClick read it straight from the
   * arguments each time they call the server or launch the exchange screen.
   */
  public static WalletBalanceFragment newInstance(double beans, String rupeesPerBean, String currencyType, String currencyName, String token) {
    WalletBalanceFragment fragment = new WalletBalanceFragment();
    Bundle args = new Bundle();
    args.putString(ARGS_PARAM_BEAN2MONEY_RATE, rupeesPerBean);
    args.putDouble(ARGS_PARAM_BEANS, beans);
    args.putString(ARGS_USER_TOKEN, token);
    args.putString(ARGS_PARAM_CURRENCY_TYPE, currencyType);
    args.putString(ARGS_PARAM_CURRENCY_NAME, currencyName);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Latest known balance. onCreateView seeds it from the arguments and updateBalance overwrites
   * it; onClick compares it with the minimum and passes it on.
   */
  private double beans;
  private TextView exchangeTitle;
  private TextView rateText;
  private TextView balanceText;
  private TextView rechargeButton;
  private TextView withdrawTipsText;
  private TextView exchangeTipsText;
  private String currencyType;
  private String currencyName;
  private View withdrawEntry;
  private ImageView withdrawIcon;

  /**
   * Plain message dialog used for the rate explanation and the not-enough-beans notice.
   * requestWindowFeature must come before setContentView, because Android rejects window features
   * requested after content is added. The width is fixed at 260dp, converted to pixels for the
   * current screen density.
   */
  public static void showInfoDialog(Context context, String title, String content) {
    final Dialog dialog = new Dialog(context);
    View view = LayoutInflater.from(context).inflate(IdResources.dialog_wallet_info, null);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = ScreenMetrics.dpToPx(context, 260.0F);
    dialog.getWindow().setAttributes(params);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.bg_wallet_info_dialog);
    // The views live in the inflated layout held in view, so filling their text after show() is
    // still picked up.
    dialog.show();

    TextView titleText = (TextView) view.findViewById(ResourceIds2.info_dialog_title);
    titleText.setText(title);

    TextView contentText = (TextView) view.findViewById(ResourceIds2.info_dialog_content);
    contentText.setText(content);

    View confirmButton = view.findViewById(ResourceIds2.info_dialog_confirm);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent because the fragment manager attaches the returned view itself.
    View root = LayoutInflater.from(getContext()).inflate(IdResources.fragment_wallet_balance, null, false);
    withdrawEntry = root.findViewById(ResourceIds2.withdraw_entry);
    withdrawEntry.setOnClickListener(this);
    withdrawIcon = (ImageView) root.findViewById(ResourceIds2.withdraw_icon);

    View exhcangeButton = root.findViewById(ResourceIds2.exchange_diamond_button);
    exhcangeButton.setOnClickListener(this);

    View billRecordButton = root.findViewById(ResourceIds2.bill_record_button);
    billRecordButton.setOnClickListener(this);

    exchangeTipsText = root.findViewById(ResourceIds2.exchange_tips);

    rechargeButton = root.findViewById(ResourceIds2.exchange_rate_info);
    rechargeButton.setOnClickListener(this);

    withdrawTipsText = root.findViewById(ResourceIds2.withdraw_tips);

    balanceText = root.findViewById(ResourceIds2.beans_balance);
    // Missing arguments would make getArguments() null here, so the fragment must be created
    // through newInstance.
    beans = getArguments().getDouble(ARGS_PARAM_BEANS);

    String rateMoneyPerBean = getArguments().getString(ARGS_PARAM_BEAN2MONEY_RATE);
    currencyType = getArguments().getString(ARGS_PARAM_CURRENCY_TYPE);
    currencyName = getArguments().getString(ARGS_PARAM_CURRENCY_NAME);

    rateText = root.findViewById(ResourceIds2.beans_rate);

    exchangeTitle = root.findViewById(ResourceIds2.currency_title);
    // Locale.US keeps the formatting the same on every device locale; currencyName fills the
    // single placeholder of the title string.
    exchangeTitle.setText(String.format(Locale.US, getString(ResourceIds3.wallet_currency_title), currencyName));
    rateText.setText(rateMoneyPerBean);
    // A zero or negative balance shows as "0" instead of going through formatDecimal.
    balanceText.setText((beans <= 0) ? "0" : FormatUtils.formatDecimal(beans));
    return root;
  }

  private void loadData() {
    // Runs on every onResume, so returning to the screen refetches the config and may trigger the
    // auto-pop again.
    BillingApiImpl.getConfigCommon(getArguments().getString(ARGS_USER_TOKEN)).subscribe(new Observer<Gson_Result>() {
      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onNext(Gson_Result result) {
        // The response can arrive after the fragment is detached; getString and the views need an
        // attached fragment, so the callback stops.
        if (!isAdded())
          return;
        if (result == null || result.data == null)
          return;
        configCommon = (ResultConfigCommon) result.data;
        // newShowWithdraw chooses the withdraw mode: 2 and 3 show the entry with their own icon
        // plus the rate controls, and any other value hides all three. Mode 2 also lets onClick
        // block withdrawal with a server toast.
        if (configCommon.apiShowWithdraw != null) {
          if (configCommon.apiShowWithdraw.newShowWithdraw == 2) {
            withdrawEntry.setVisibility(View.VISIBLE);
            withdrawIcon.setImageResource(ResourceIds.ic_withdraw_show_type_two);
            rechargeButton.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.VISIBLE);
          } else if (configCommon.apiShowWithdraw.newShowWithdraw == 3) {
            withdrawEntry.setVisibility(View.VISIBLE);
            withdrawIcon.setImageResource(ResourceIds.ic_withdraw_show_type_three);
            rechargeButton.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.VISIBLE);
          } else {
            withdrawEntry.setVisibility(View.GONE);
            rechargeButton.setVisibility(View.GONE);
            rateText.setVisibility(View.GONE);
          }
          // Server tips win; otherwise the tip is built from minExchangeBeans, e.g. 1000 fills the
          // placeholder as "1000". If neither exists, the text is left unchanged.
          if (!TextUtils.isEmpty(configCommon.apiShowWithdraw.tips)) {
            withdrawTipsText.setText(configCommon.apiShowWithdraw.tips);
          } else {
            if (configCommon.exchange != null) {
              withdrawTipsText.setText(String.format(Locale.US, getString(ResourceIds3.withdraw_min_beans_tips), "" + configCommon.exchange.minExchangeBeans));
            }
          }
        }
        if (configCommon.exchange != null) {
          // Replaces the rate string from the arguments with server values: beans, money, then
          // currency name, in that order in the format string.
          rateText.setText(String.format(Locale.US, getString(ResourceIds3.beans_rate_format), configCommon.exchange.getBeans(), configCommon.exchange.getMoney(), currencyName));
          // Hands the same config to the wallet activity so it can refresh its diamond figures;
          // other hosts get nothing.
          if (getActivity() instanceof ActivityWallet) {
            ((ActivityWallet) getActivity()).refreshWalletDiamond(configCommon);
          }
          if (!TextUtils.isEmpty(configCommon.exchange.tips)) {
            exchangeTipsText.setText(configCommon.exchange.tips);
          }
        }
        // Pop up a recharge offer automatically when the server asks for it
        NtLuckyRecharge ntLuckyRecharge = RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge);
        // Nothing pops unless the decoded offer exists, autoPop is set and the biz type is
        // non-zero. Inside, the first match wins: a web action goes through ActionRouter; else a
        // lucky-recharge string with a banner URL opens a billing dialog; else a first-recharge or
        // daily-buy dialog.
        if (ntLuckyRecharge != null && ntLuckyRecharge.getAutoPop() && ntLuckyRecharge.getLuckyBizType() != 0){
          if (!TextUtils.isEmpty(ntLuckyRecharge.getWebAction())) {
            // Records where the purchase came from before routing, e.g. bizType 5 is stored as a
            // JSON object with from "WalletAutoPop" and bizType "5", so a purchase that follows
            // can be attributed to this pop.
            HashMap<String, String> source = new HashMap<>();
            source.put("from", "WalletAutoPop");
            source.put("bizType", ntLuckyRecharge.getLuckyBizType() + "");
            RechargeSource.setCurrentSource(new Gson().toJson(source));
            ActionRouter.startTarget(mActivity, ntLuckyRecharge.getWebAction(), ntLuckyRecharge.getWebAction());
          } else if (!TextUtils.isEmpty(configCommon.luckyRecharge) && (!TextUtils.isEmpty(configCommon.luckyRechargeBannerUrl) || !TextUtils.isEmpty(configCommon.rechargeBannerUrl))) {
            if (!TextUtils.isEmpty(RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getWebAction())) {
              ActionRouter.startTarget(mActivity, RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getWebAction(), RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getWebAction());
            } else {
              // Channel type 1 opens the store billing dialog built from the offer's product id,
              // poster, price multiplier and remaining seconds; any other channel type opens the
              // web recharge dialog built from the whole decoded offer.
              if (RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getChannelType() == 1) {
                BillingWindowManager windowManager = new BillingWindowManager(mActivity, RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getProduct().getId(),
                        RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getPosterUrl(),
                        RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getMultiplyPrice(), RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getRemainingSeconds());
                windowManager.showGoogleRechargeDialog(null, RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge).getLuckyBizType() + "", "auto_pop");
              } else {
                BillingWindowManager windowManager = new BillingWindowManager(mActivity, RoomCommandHelper.decodeNtLuckyRecharge(configCommon.luckyRecharge));
                windowManager.showWebRechargeDialog(null, "auto_pop");
              }
            }
          } else {
            // chargeDiamonds of 0 together with a recharge banner selects the first-recharge
            // offer, built from rechargeProductId, poster and firstRechargeDiscount; otherwise a
            // daily banner URL opens the daily-buy dialog.
            if (configCommon.chargeDiamonds == 0 && !TextUtils.isEmpty(configCommon.rechargeBannerUrl)) {
              BillingWindowManager windowManager = new BillingWindowManager(mActivity, configCommon.rechargeProductId, configCommon.rechargePosterUrl,
                      configCommon.firstRechargeDiscount);
              windowManager.showGoogleRechargeDialog(null, "", "auto_pop");
            } else if (!TextUtils.isEmpty(configCommon.dailyRechargeBannerUrl)){
              DailyBuyWindowManager windowManager = new DailyBuyWindowManager(mActivity);
              windowManager.showDailyBuyDialog();
            }
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        // The same detach guard as in onNext, since showing the toast needs an attached context.
        if (!isAdded())
          return;
        ToastUtils.showShort(getContext(), getString(ResourceIds3.waiting_server_data));
      }

      @Override
      public void onComplete() {
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    loadData();
  }

  /**
   * Can be called before onCreateView or after the view is gone, hence the null checks on each
   * view. The new balance is stored first so later clicks use it even when nothing is drawn.
   */
  public void updateBalance(double updatedBeans, String rateMoneyPerBean, String currencyType, String currencyName) {
    beans = updatedBeans;
    if (balanceText != null) {
      balanceText.setText((updatedBeans <= 0) ? "0" : FormatUtils.formatDecimal(updatedBeans));
    }
    if (rateText != null) {
      rateText.setText(rateMoneyPerBean);
    }
    if (exchangeTitle != null) {
      exchangeTitle.setText(String.format(Locale.US, getString(ResourceIds3.wallet_currency_title), currencyName));
    }
    // Empty values keep the previous currency type and name, which the withdraw intent and rate
    // texts still read.
    if (!TextUtils.isEmpty(currencyType)) {
      this.currencyType = currencyType;
    }
    if (!TextUtils.isEmpty(currencyName)) {
      this.currencyName = currencyName;
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceIds2.bill_record_button) {
      ActivityWalletHistory.start(mActivity, 1);
    } else if (id == ResourceIds2.exchange_diamond_button) {
      // Before the config arrives, the tap is only reported as waiting and nothing opens.
      if (configCommon == null || configCommon.exchange == null) {
        UsageApiImpl.get().report(getContext(), "event_click_beans_exchange_entrance", "beans_to_diamond_waiting_server");
        return;
      }
      UsageApiImpl.get().report(getContext(), "event_click_beans_exchange_entrance", "beans_to_diamond_can_exchange");
      Intent intent = new Intent(getActivity(), ActivityWithdrawExchange.class);
      intent.putExtra("extra_user_token", getArguments().getString(ARGS_USER_TOKEN));
      intent.putExtra("extra_user_beans", beans);
      intent.putExtra("extra_exchange_list_data", (Serializable) configCommon.exchange.bean2Diamond);
      // Launched through the host activity with request code 8, so the result goes to the
      // activity's onActivityResult, not this fragment's. Only the bean-to-diamond list is sent.
      getActivity().startActivityForResult(intent, 8);
    } else if (id == ResourceIds2.exchange_rate_info) {
      // Ignored until the config arrives, since the dialog text needs the server's beans and money
      // amounts.
      if (configCommon == null || configCommon.exchange == null) {
        return;
      }
      showInfoDialog(getContext(), getString(ResourceIds3.exchange_rate_title), String.format(Locale.US, getString(ResourceIds3.exchange_rate_content), configCommon.exchange.getBeans(), configCommon.exchange.getMoney(), currencyName));
    } else if (id == ResourceIds2.withdraw_entry) {
      // Checks run in order: config loaded, then mode 2 with a server toast blocks, then the
      // minimum balance, and only then the exchange screen opens.
      if (configCommon == null || configCommon.exchange == null) {
        UsageApiImpl.get().report(getContext(), "event_click_beans_exchange_entrance", "waiting_server");
        ToastUtils.showShort(getContext(), getString(ResourceIds3.waiting_server_data));
        return;
      }
      if (configCommon.apiShowWithdraw != null && configCommon.apiShowWithdraw.newShowWithdraw == 2 && !TextUtils.isEmpty(configCommon.apiShowWithdraw.toast)) {
        ToastUtils.showShort(getContext(), configCommon.apiShowWithdraw.toast);
        return;
      }
      // Strictly below the minimum fails, e.g. 999.5 beans with minExchangeBeans 1000 shows the
      // dialog, while exactly 1000 goes through.
      if(beans < configCommon.exchange.minExchangeBeans){
        UsageApiImpl.get().report(getContext(), "event_click_beans_exchange_entrance", "failed_to_exchange_no_beans");
        showInfoDialog(getContext(), getString(ResourceIds3.not_enough_beans_title), String.format(Locale.US, getString(ResourceIds3.not_enough_beans_content), "" + configCommon.exchange.minExchangeBeans, currencyName));
        return;
      }
      UsageApiImpl.get().report(getContext(), "event_click_beans_exchange_entrance", "can_exchange");
      Intent intent = new Intent(getActivity(), ActivityWithdrawExchange.class);
      intent.putExtra("extra_user_token", getArguments().getString(ARGS_USER_TOKEN));
      intent.putExtra("extra_user_beans", beans);
      intent.putExtra("extra_user_currency_type", currencyType);
      intent.putExtra("extra_user_currency_name", currencyName);
      intent.putExtra("extra_exchange_rupee_per", configCommon.exchange.beans2MoneyRate);
      intent.putExtra("extra_exchange_beans_num", configCommon.exchange.getBeans());
      intent.putExtra("extra_exchange_money_num", configCommon.exchange.getMoney());
      // Sends the bean-to-money list together with the rate and currency. It uses a plain
      // startActivity, unlike the diamond path, so no result comes back.
      intent.putExtra("extra_exchange_list_data", (Serializable) configCommon.exchange.bean2Money);
      startActivity(intent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
