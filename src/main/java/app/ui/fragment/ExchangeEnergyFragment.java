/*
 * Shows the user's diamond and energy balances and turns diamonds into energy through server
 * calls. newInstance stores the starting balances and a source tag in the arguments. loadData then
 * fetches the rate and the list of energy options, and neither exchange path works until that rate
 * is non-zero. Both paths, a tap on a list item and the manual-entry dialog, end in doExchange.
 * After a successful exchange, doExchange asks the hosting ActivityWallet to reload the profile,
 * and updateProfile writes new balances into the views and the affordability check.
 * loadContactInfo separately fills in an optional contact block.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.bean.ResultCrystalExchange;
import com.prilelor.livevoice.model.bean.ResultPayShow;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityWallet;
import com.prilelor.livevoice.ui.activity.ActivityWalletHistory;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;

import app.resources2.DrawableResources;
import app.resources2.IdResources;
import app.resources2.LayoutResources;
import app.resources2.StringResources;

import app.adapter.ValueListAdapter;

public class ExchangeEnergyFragment extends BaseFragment implements View.OnClickListener {
    private ValueListAdapter adapter;
    private RecyclerView recyclerView;
    private View rootView;
    private TextView diamondText;
    private TextView energyText;
    /**
     * The diamond balance that affordability checks use; it starts from the arguments and
     * updateProfile replaces it.
     */
    private long userDiamond;
    /**
     * Energy given per diamond. It stays 0 until loadData succeeds, and while it is 0 the list tap
     * returns early and the OK button does nothing, so the divisions below never divide by zero.
     */
    private int rate;
    private TextView exchangeRateView;
    /**
     * Energy amounts from the server, the same list handed to the adapter; null until the first
     * successful load.
     */
    private List exchangeOptions;
    /**
     * Source tag for usage reports: "2" is reported as live_room, and anything else, null
     * included, as user_center.
     */
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does.
        userDiamond = getArguments().getLong("args_user_diamond");
        source = getArguments().getString("from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutResources.fragment_wallet_exchange_energy, null, false);
        this.rootView = rootView;
        recyclerView = rootView.findViewById(IdResources.diamondListRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ValueListAdapter(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps that come before the options load or whose position is past the end
                // of the list.
                if (exchangeOptions != null && exchangeOptions.size() > i) {
                    if (rate == 0) {
                        // do nothing
                        return;
                    }
                    // The cast applies before the division, so the diamond cost is the energy
                    // amount divided by rate with integer truncation: an option of 500 at rate 10
                    // costs 50 diamonds, and 505 also costs 50. With 40 diamonds the toast shows,
                    // and if the host is an ActivityWallet it switches to tab 0.
                    if (userDiamond < (long) exchangeOptions.get(i) / rate) {
                        ToastUtils.showShort(getContext(), "your diamonds is not enough, please recharge");
                        if (getActivity() instanceof ActivityWallet) {
                            ActivityWallet activityWallet =
                                    (ActivityWallet) getActivity();
                            activityWallet.switchTab(0);
                        }
                    } else {
                        ToastUtils.showShort(getContext(), "exchange energy...");
                        // Passes the same computed diamond cost, not the energy amount, since
                        // doExchange takes diamonds.
                        doExchange((long) exchangeOptions.get(i) / rate);
                    }
                    // The click is reported whether or not the exchange was attempted.
                    UsageApiImpl.get().report(getContext(), "event_energy_exchange_click",
                            !TextUtils.isEmpty(source) && source.equals("2") ? "live_room" : "user_center");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        rootView.findViewById(IdResources.wallet_history).setOnClickListener(this);
        rootView.findViewById(IdResources.ok).setOnClickListener(this);
        diamondText = rootView.findViewById(IdResources.diamond);
        energyText = rootView.findViewById(IdResources.energyText);
        exchangeRateView = rootView.findViewById(IdResources.exchangeRate);
        diamondText.setText(String.valueOf(userDiamond));
        energyText.setText(String.valueOf(getArguments().getLong("args_user_energy")));
        // Both requests start on every view creation, and their results arrive asynchronously.
        loadContactInfo();
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadContactInfo() {
        // The token comes from the arguments. onError is empty, so a failed request leaves the
        // contact block as the layout defines it.
        CommonFunApiImpl.getPayshow(getContext(), getArguments().getString("args_user_token")).subscribe(new Observer<Gson_Result>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result result) {
                // The response can arrive after the fragment is detached or its view destroyed,
                // and then the views must not be touched.
                if (!isAdded() || getView() == null) {
                    return;
                }
                // The contact block is shown only for code 200 with data.
                if (result != null && result.code == 200 && result.data != null) {
                    TextView payshowContent = rootView.findViewById(IdResources.payshow_content);
                    payshowContent.setVisibility(View.VISIBLE);
                    rootView.findViewById(IdResources.other_contact).setVisibility(View.VISIBLE);
                    payshowContent.setText(((ResultPayShow) result.data).content);
                    TextView payshowWhatsapp = rootView.findViewById(IdResources.payshow_whatsapp);
                    payshowWhatsapp.setText("WhatsApp:" + ((ResultPayShow) result.data).whatsapp);
                    // The listener captures this response, so the opened page uses the URL from
                    // this call.
                    rootView.findViewById(IdResources.contact_us).setOnClickListener(v -> {
                        UsageApiImpl.get().report(mActivity, "event_click_wallet_bottom_contact", "energy_bottom");
                        if (mContext != null) {
                            ActivityWebViewNormal.start(mActivity, ((ResultPayShow) result.data).url, getString(StringResources.contact_us));
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Ignores a null profile or a detached fragment. Otherwise it updates the views and
     * userDiamond, so later list taps check against the new diamond balance; profile.crystal is
     * shown as energy.
     */
    public void updateProfile(ItemUserProfile profile) {
        if (profile != null) {
            if (isAdded()) {
                userDiamond = profile.diamond;
                energyText.setText(String.valueOf(profile.crystal));
                diamondText.setText(String.valueOf(profile.diamond));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdResources.wallet_history) {
            ActivityWalletHistory.start(mActivity, 2);
        } else if (id == IdResources.ok) {
            // The dialog opens only once a rate is known, because its preview multiplies by rate.
            if (rate > 0) {
                UsageApiImpl.get().report(getContext(), "event_energy_exchange_click",
                        !TextUtils.isEmpty(source) && source.equals("2") ? "live_room" : "user_center");
                // Passes the current balance as a parameter. The dialog compares against this
                // snapshot, so an updateProfile while the dialog is open does not change its
                // limit.
                showExchangeDialog(getContext(), userDiamond);
            }
        }
    }

    private void loadData() {
        // Only the success consumer touches views, and it first checks isAdded; errors are just
        // printed.
        BillingApiImpl.getCrystalExchange().subscribe(new Consumer<Gson_Result<ResultCrystalExchange>>() {
            @Override
            public void accept(Gson_Result<ResultCrystalExchange> result) throws Exception {
                if (!isAdded()) {
                    return;
                }
                if (result != null && result.data != null) {
                    exchangeRateView.setText(String.format(getString(StringResources.exchange_rate), result.data.rate + ""));
                    adapter.setData(result.data.rate, result.data.list);
                    // The options and the rate are stored after the adapter is fed, and list taps
                    // read both.
                    exchangeOptions = result.data.list;
                    rate = result.data.rate;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * amount is a diamond count. On success the dialog shows amount * rate energy, so 50 diamonds
     * at rate 10 reports 500.
     */
    private void doExchange(long amount) {
        BillingApiImpl.postWithdrawCrystal(amount).subscribe(new Consumer<Gson_Result>() {
            @Override
            public void accept(Gson_Result result) throws Exception {
                if (!isAdded()) {
                    return;
                }
                if (result != null) {
                    if (result.isOk()) {
                        // 更新宝石信息
                        ((ActivityWallet) getActivity()).loadUserProfile();
                        WalletBalanceFragment.showInfoDialog(getContext(), getString(StringResources.exchange_success),
                                String.format(Locale.US, getString(StringResources.exchange_success_tip), amount * rate + ""));
                    } else {
                        // A failure response without a message shows nothing.
                        if (!TextUtils.isEmpty(result.message)) {
                            ToastUtils.showShort(getContext(), result.message);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // The failure toast needs an attached fragment for a valid context.
                if (isAdded()) {
                    ToastUtils.showShort(getContext(), "exchange failed, please try again");
                }
            }
        });
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Dialog for exchanging a typed diamond amount. Until the user types, this code sets no click
     * listener on the exchange button.
     */
    private void showExchangeDialog(Context context, long userDiamond) {
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(LayoutResources.dialog_wallet_exchange, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Fixed width of 260dp converted to pixels.
        layoutParams.width = DensityUtils.dpToPx(context, 260.0F);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(DrawableResources.dialog_corner_bg_gray);
        dialog.show();

        view.findViewById(IdResources.close).setOnClickListener(v -> dismissDialog(dialog, v));
        ((TextView) view.findViewById(IdResources.diamond)).setText(String.format(Locale.US, context.getString(StringResources.self_info_diamond), userDiamond + ""));

        EditText editText = view.findViewById(IdResources.crystal);
        TextView crystal = view.findViewById(IdResources.crystal_hint);
        TextView exchange = view.findViewById(IdResources.exchange);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-evaluated on every text change. For example, typing 30 with 40 diamonds at
                // rate 10 enables the button and previews 300. Typing 50 greys the button and
                // removes its listener, but the preview still shows 500.
                if (charSequence.length() > 0) {
                    try {
                        // Non-numeric or out-of-range text throws NumberFormatException and leaves
                        // the button and the preview as they were.
                        long exchangeDiamond = Long.valueOf(charSequence.toString());
                        if (exchangeDiamond > userDiamond) {
                            exchange.setBackground(androidx.core.content.ContextCompat.getDrawable(context, DrawableResources.bg_normal_round_btn_gray));
                            exchange.setOnClickListener(null);
                        } else {
                            // Each change installs a new listener that captures this exact value
                            // and replaces the previous one.
                            exchange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doExchange(exchangeDiamond);
                                    dialog.dismiss();
                                }
                            });
                            exchange.setBackground(androidx.core.content.ContextCompat.getDrawable(context, DrawableResources.bg_normal_pink_btn));
                        }
                        crystal.setText(String.valueOf(exchangeDiamond * rate));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Cleared text disables the button and resets the preview to 0.
                    exchange.setBackground(androidx.core.content.ContextCompat.getDrawable(context, DrawableResources.bg_normal_round_btn_gray));
                    exchange.setOnClickListener(null);
                    crystal.setText(String.valueOf(0));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The values go into the arguments, and onCreate and onCreateView read them back under the
     * same keys.
     */
    public static ExchangeEnergyFragment newInstance(long diamond, long energy, String from) {
        ExchangeEnergyFragment fragment = new ExchangeEnergyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("args_user_energy", energy);
        bundle.putLong("args_user_diamond", diamond);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

}
