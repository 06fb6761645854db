/*
 * Lists exchange options for the user's beans, either into a currency or into beans, and asks for
 * confirmation before leaving. initView reads the balance, currency and option list from the
 * launching intent, picks the mode from the rate extra, and passes the list to the adapter along
 * with a callback. That callback inflates a confirmation panel. Confirming in currency mode opens
 * the withdraw web page through the action router, confirming in beans mode returns result code 3
 * to the caller, and both then finish the screen.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.CommonUtils;

import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.adapter.BeanExchangeAdapter;

import action.ActionRouter;

public class ActivityWithdrawExchange extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_EXCHANGE_BEANS_NUM = "extra_exchange_beans_num";
    public static final String EXTRA_EXCHANGE_LIST_DATA = "extra_exchange_list_data";
    public static final String EXTRA_EXCHANGE_MONEY_NUM = "extra_exchange_money_num";
    public static final String EXTRA_EXCHANGE_RUPEE_PER = "extra_exchange_rupee_per";
    private BeanExchangeAdapter mAdapterBeansExchange;
    private String mBeansNum;
    private String mMoneyNum;
    // 1: exchange to currency, 2: exchange to beans
    private int mExchangeType;
    private String mCurrencyType;
    private String mCurrencyName;

    private void initView() {
        Intent intent = getIntent();
        mCurrencyType = intent.getStringExtra("extra_user_currency_type");
        mBeansNum = intent.getStringExtra(EXTRA_EXCHANGE_BEANS_NUM);
        mMoneyNum = intent.getStringExtra(EXTRA_EXCHANGE_MONEY_NUM);
        mCurrencyName = intent.getStringExtra("extra_user_currency_name");
        // A non-zero rate extra selects mode 1, while zero or no extra selects mode 2; for
        // example, 0.5f gives 1 and a missing extra gives 2.
        mExchangeType = intent.getFloatExtra(EXTRA_EXCHANGE_RUPEE_PER, 0f) == 0f ? 2 : 1;
        findViewById(ResourceIds2.backButton).setOnClickListener(this);
        ((TextView) findViewById(ResourceIds2.beansText)).setText(CommonUtils.getOneDecimalFormat().format(getIntent().getDoubleExtra("extra_user_beans", 0)));
        TextView titleView = (TextView) findViewById(ResourceIds2.titleText);
        if (mExchangeType == 1) {
            // Currency mode puts mCurrencyName into the title format.
            titleView.setText(String.format(Locale.US, getString(ResourceIds3.exchangeRupeeTitle), mCurrencyName));
        } else {
            titleView.setText(getString(ResourceIds3.exchangeBeansTitle));
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds2.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(mAdapterBeansExchange = new BeanExchangeAdapter(mCurrencyType, mCurrencyName));
        // The adapter gets the mode, this activity, the serialized option list, the bean balance
        // and a token; the lambda receives a value v from the adapter, which is shown in the
        // confirmation message.
        mAdapterBeansExchange.setData(mExchangeType, this, (List) intent.getSerializableExtra(EXTRA_EXCHANGE_LIST_DATA), intent.getDoubleExtra("extra_user_beans", 0), intent.getStringExtra("extra_user_token"), v -> {
            if (isFinishing()) {
                return;
            }
            // A ViewStub leaves the view tree once inflated, so on a later call this lookup
            // returns null and the panel is built only once per screen.
            ViewStub viewStub = (ViewStub) findViewById(ResourceIds2.exchangeConfirmStub);
            if (viewStub == null) {
                return;
            }
            View inflated = viewStub.inflate();
            if (inflated == null) {
                return;
            }
            TextView messageView = (TextView) inflated.findViewById(ResourceIds2.dialogMessageView);
            TextView confirmView = (TextView) inflated.findViewById(ResourceIds2.dialogConfirmView);
            if (mExchangeType == 1) {
                confirmView.setText(getString(ResourceIds3.confirmTitleRupee));
                // v is turned into text with "" + v; currency mode also passes the currency name
                // as a second format argument.
                messageView.setText(String.format(Locale.US, getString(ResourceIds3.confirmMessageRupee), "" + v, mCurrencyName));
            } else {
                confirmView.setText(getString(ResourceIds3.confirmTitleBeans));
                messageView.setText(String.format(Locale.US, getString(ResourceIds3.confirmMessageBeans), "" + v));
            }
            // Result 3 is set only in beans mode, so the caller can tell a finished bean exchange
            // from a back press, which leaves the default RESULT_CANCELED.
            inflated.findViewById(ResourceIds2.dialogConfirmView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExchangeType == 1) {
                        String action = "app://action/com.pelvefen.masti.WebViewActivity?from=live_withdraw&setPackage=com.prilelor.mamu";
                        ActionRouter.startTarget(getApplicationContext(), action, action);
                    } else {
                        setResult(3);
                    }
                    finish();
                }
            });
        });
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(IdResources.layoutWithdrawExchange);
        initView();
    }
}
