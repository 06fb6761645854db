/*
 * Lists exchange offers, each turning an amount taken from a balance (item.from) into a reward
 * (item.to), and runs the purchase flow when one is tapped. setData supplies the offers, the mode,
 * the balance, the user id and the callback, and it must run before any item is clicked, since the
 * click path reads those fields. A tap compares the offer cost with the balance and opens either a
 * notice dialog or a confirmation dialog. Confirming shows a shared loading dialog and posts a
 * request through BillingApiImpl. The result closes the loading dialog and either calls the
 * callback with item.to or shows a failure toast.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemBean2Rupee;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class BeanExchangeAdapter extends RecyclerView.Adapter<BeanExchangeAdapter.ExchangeViewHolder> {

    /**
     * Created on first use by showLoadingDialog and reused afterwards; only dismissLoading hides
     * it.
     */
    private Dialog loadingDialog;
    /**
     * Offers in display order; every entry is cast to ItemBean2Rupee when bound.
     */
    private ArrayList items = new ArrayList<>();
    private String label;
    private String unit;
    /**
     * 1 selects the money layout and the withdraw request; any other value selects the diamond
     * layout and withdrawDiamond. It is read both at bind time and at click time, so the value
     * from the latest setData applies.
     */
    private int mode;
    /**
     * Balance that each offer's item.from is compared with when the offer is tapped.
     */
    private double diamonds;
    private String userId;
    private Activity activity;
    private ExchangeCallback callback;

    /**
     * unit is appended to the reward amount and passed into the confirmation text in mode 1.
     */
    public BeanExchangeAdapter(String label, String unit) {
        this.label = label;
        this.unit = unit;
    }



    @Override
    public ExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.item_bean_exchange, parent, false);
        return new ExchangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExchangeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Replaces the whole list and the click context. mode is set before notifyDataSetChanged so
     * the rebind that follows uses the new mode. The activity given here is the one whose
     * finishing state decides whether request results still touch the UI.
     */
    public void setData(int mode, Activity activity, List<ItemBean2Rupee> sets, double diamonds, String userId, ExchangeCallback callback) {
        this.diamonds = diamonds;
        this.activity = activity;
        this.callback = callback;
        this.userId = userId;
        // Fall back to the stored value when no id is passed in
        if (TextUtils.isEmpty(this.userId)) {
            this.userId = GeneralPreference.getToken();
        }

        // Clearing first makes the new list replace the previous one rather than extend it.
        items.clear();
        items.addAll(sets);
        this.mode = mode;
        notifyDataSetChanged();

    }

    public void bindItem(ExchangeViewHolder holder, final int position) {
        ItemBean2Rupee item = (ItemBean2Rupee) items.get(position);
        // Mode 1 shows item.to followed by the unit, so to 50 gives "50 " plus the unit; otherwise
        // item.to goes through FormatUtils.formatLong with no unit.
        if (mode == 1) {
            holder.iconView.setImageResource(ResourceIds.ic_exchange_money);
            holder.amountView.setText(item.to + " " + unit);
        } else {
            holder.iconView.setImageResource(ResourceIds.ic_exchange_diamond);
            holder.amountView.setText(FormatUtils.formatLong(item.to));
        }
        holder.costView.setText(FormatUtils.formatLong(item.from) + " " + holder.itemView.getContext().getString(ResourceIds3.exchange_cost_unit));
        // The listener captures this position's item but reads mode and diamonds from the fields
        // when clicked. The usage report, with item.from as its value, is sent before the balance
        // check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    UsageApiImpl.get().report(holder.itemView.getContext(), "event_click_beans_exchange_item", String.valueOf(item.from));
                } else {
                    UsageApiImpl.get().report(holder.itemView.getContext(), "event_click_beans_exchange_diamond_item", String.valueOf(item.from));
                }
                // Not enough balance for this item: show the notice instead of the confirmation
                if (item.from > diamonds) {
                    // With diamonds at 300, an offer costing 500 opens this notice, while one
                    // costing exactly 300 passes, since only a strictly greater cost is refused.
                    showResultDialog(holder.itemView.getContext());
                } else {
                    showConfirmDialog(holder.itemView.getContext(), item);
                }
            }
        });
    }

    /**
     * Builds the dialog once, with the context of the first call; later calls just show it again
     * if it is hidden. It is not cancelable, so it stays up until dismissLoading runs from a
     * request result.
     */
    private void showLoadingDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            View viewById = LayoutInflater.from(context).inflate(IdResources.dialog_loading, null);
            loadingDialog.requestWindowFeature(1);
            loadingDialog.setContentView(viewById);
            loadingDialog.setCancelable(false);
            WindowManager.LayoutParams attributes = loadingDialog.getWindow().getAttributes();
            attributes.width = ScreenMetrics.dpToPx(context, 260.0F);
            attributes.height = ScreenMetrics.dpToPx(context, 160.0F);
            loadingDialog.getWindow().setAttributes(attributes);
            loadingDialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialog_background);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Builds a new dialog on each call. In mode 1 the text is formatted from item.from, item.to
     * and unit; otherwise from and to are passed as strings into the diamond message.
     */
    private void showConfirmDialog(final Context context, final ItemBean2Rupee item) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(IdResources.dialog_exchange_confirm, null);
        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ScreenMetrics.dpToPx(context, 294.0F);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialog_background);
        TextView descView = view.findViewById(ResourceIds2.dialog_message);
        if (mode == 1) {
            descView.setText(String.format(Locale.US, context.getString(ResourceIds3.exchange_confirm_money_format), item.from, item.to, unit));
        } else {
            descView.setText(String.format(Locale.US, context.getString(ResourceIds3.exchange_confirm_diamond_format), item.from + "", item.to + ""));
        }

        dialog.show();
        // Shared by both buttons: only the confirm button starts the request, and either button
        // closes this dialog. The loading dialog is shown before the request, so it is already up
        // when a result arrives.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds2.confirm_button) {
                    showLoadingDialog(context);
                    if (mode == 1) {
                        withdraw(context, item.from, item.to);
                    } else {
                        withdrawDiamond(context, item.from, item.to);
                    }
                }
                dialog.dismiss();
            }
        };
        view.findViewById(ResourceIds2.confirm_button).setOnClickListener(listener);
        view.findViewById(ResourceIds2.cancel_button).setOnClickListener(listener);
    }

    /**
     * Shown when the offer costs more than the balance; its one button just closes it, and no
     * request is made.
     */
    private void showResultDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(IdResources.dialog_exchange_insufficient, null);
        dialog.requestWindowFeature(1);
        dialog.setContentView(view);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ScreenMetrics.dpToPx(context, 294.0F);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialog_background);
        TextView descView = view.findViewById(ResourceIds2.dialog_message);

        if (mode == 1) {
            descView.setText(context.getString(ResourceIds3.exchange_insufficient_money));
        } else {
            descView.setText(context.getString(ResourceIds3.exchange_insufficient_diamond));
        }

        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        view.findViewById(ResourceIds2.confirm_button).setOnClickListener(listener);
    }


    /**
     * Posts a withdrawal of bean for userId; diamond is the value forwarded to the callback, which
     * bindItem supplies as item.to. The Disposable from onSubscribe is not kept, so the request
     * runs on when the screen goes away; the activity checks in the result methods are what keep
     * UI calls off a finishing activity.
     */
    private void withdraw(final Context context, long bean, final int diamond) {
        BillingApiImpl.postWithdraw(userId, bean).subscribe(new Observer<Gson_Result>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Any non-null payload counts as success, and its content is not inspected. With no
            // callback set, even a non-null payload shows the failure toast.
            public void handleResult(Gson_Result payload) {
                if (activity != null && !activity.isFinishing()) {
                    dismissLoading();
                    if (callback != null && payload != null) {
                        callback.onExchange(diamond);
                    } else {
                        ToastUtils.showShort(context, "withdraw failed");
                    }
                }

            }

            @Override
            public void onNext(Gson_Result payload) {
                handleResult(payload);
            }

            @Override
            public void onError(Throwable e) {
                // Errors dismiss the loading dialog and show the same toast as a null payload.
                if (activity != null && !activity.isFinishing()) {
                    dismissLoading();
                    ToastUtils.showShort(context, "withdraw failed");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The isShowing check lets this run when no loading dialog is up.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same flow as withdraw, but posts through postWithdrawDiamond and shows "exchange failed";
     * here diamond is the amount sent and bean, item.to, is what the callback receives.
     */
    private void withdrawDiamond(final Context context, long diamond, final int bean) {
        BillingApiImpl.postWithdrawDiamond(userId, diamond).subscribe(new Observer<Gson_Result>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            public void handleResult(Gson_Result payload) {
                if (activity != null && !activity.isFinishing()) {
                    dismissLoading();
                    if (callback != null && payload != null) {
                        callback.onExchange(bean);
                    } else {
                        ToastUtils.showShort(context, "exchange failed");
                    }
                }

            }

            @Override
            public void onNext(Gson_Result payload) {
                handleResult(payload);
            }

            @Override
            public void onError(Throwable e) {
                if (activity != null && !activity.isFinishing()) {
                    dismissLoading();

                    ToastUtils.showShort(context, "exchange failed");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Holds the icon, amount and cost views, looked up once per inflated item.
     */
    static class ExchangeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView amountView;
        TextView costView;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResourceIds2.exchange_icon);
            amountView = itemView.findViewById(ResourceIds2.exchange_amount);
            costView = itemView.findViewById(ResourceIds2.exchange_cost);
        }
    }

    /**
     * Receives item.to after a request returns a non-null result.
     */
    public static interface ExchangeCallback {
        void onExchange(int beans);
    }
}
