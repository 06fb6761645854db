/*
 * Lets a user re-verify one of the sign-in methods bound to their account (phone, Google or
 * Facebook) and, once verified, opens ActivityDeleteAccountConfirm. onCreate fetches the bound
 * methods through InvitedJoinPlanApi.postBindInfo and fills the list from them. Selecting a row
 * turns emptyText into an action button that starts that row's flow. Google and phone results come
 * back through onActivityResult by request code, and Facebook results come back through the
 * callback registered in initFacebookLogin. Google and Facebook credentials are checked by
 * LoginApi.verifyUser, while a successful phone result opens the confirmation screen directly.
 */
package com.pelvefen.masti.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.pelvefen.masti.R
import com.pelvefen.masti.model.gson.Gson_Result
import com.pelvefen.masti.model.item.entity.BindInfo
import com.pelvefen.masti.model.item.entity.ResultBindInfo
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi
import com.pelvefen.masti.model.retrofit.LoginApi
import com.pelvefen.masti.ui.adatper.BindInfoAdapter
import com.prilelor.base.util.LogUtils
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.ToastUtils
import app.ui.binding.FragmentListBinding
import app.resources2.ColorRes
import app.resources2.ResourceIds
import resources.StringIds

class ActivityDeleteAccount : FragmentActivity() {

    private lateinit var binding: FragmentListBinding

    private var googleApiClient: GoogleApiClient? = null
    private var idTokenSignInOptions: GoogleSignInOptions? = null
    private var emailSignInOptions: GoogleSignInOptions? = null

    // Facebook CallbackManager
    private var callbackManager: CallbackManager? = null

    /**
     * These tags are stored in BindInfo.type by fillBindInfoList and compared again in the click
     * handler in onCreate, so a change here affects both places.
     */
    private val mAuthTypeNative = "Phone"
    private val mAuthTypeGoogle = "Google"
    private val mAuthTypeFacebook = "Facebook"

    /**
     * These are passed as securityType to verifyAccount; only mSecurityTypeNative skips the server
     * call.
     */
    private val mSecurityTypeNative = 3
    private val mSecurityTypeGoogle = 2
    private val mSecurityTypeFacebook = 1

    /**
     * Request codes route onActivityResult: mRequestCodeGoogle is used with startActivityForResult
     * for Google sign-in, mRequestCodeNative is used for phone verification, and any other code
     * goes to the Facebook callbackManager.
     */
    private val mRequestCodeNative = 9003
    private val mRequestCodeGoogle = 33

    /**
     * Connection failures of the auto-managed Google client are ignored.
     */
    class ConnectionFailedListener :
        GoogleApiClient.OnConnectionFailedListener {
        override fun onConnectionFailed(connectionResult: ConnectionResult) {}
    }

    /**
     * Builds each object lazily, only while its field is still null, so repeated taps on the
     * Google row reuse the same client.
     */
    private fun initGoogleClient() {
        if (idTokenSignInOptions == null) {
            idTokenSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build()
        }

        if (emailSignInOptions == null) {
            emailSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        }

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by idTokenSignInOptions.
        if (googleApiClient == null) {
            // If the builder throws IllegalStateException, the error is only logged and
            // googleApiClient stays null, so launchGoogleSignIn then does nothing.
            try {
                googleApiClient =
                    GoogleApiClient.Builder(this)
                        .enableAutoManage(this, ConnectionFailedListener())
                        .addApi(Auth.GOOGLE_SIGN_IN_API, idTokenSignInOptions!!)
                        .build()
                googleApiClient?.connect()
            } catch (e: IllegalStateException) {
                LogUtils.logError(e.toString())
            }
        }
    }

    /**
     * Registers a fresh CallbackManager with the LoginManager singleton; onActivityResult forwards
     * results to it through callbackManager.
     */
    private fun initFacebookLogin() {
        // 페이스북 로그인
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(applicationContext)
        }

        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val token = loginResult.accessToken
                ToastUtils.showShort(this@ActivityDeleteAccount, "Facebook Verify Success")
                // The Facebook user id is sent as openId and the access token string as token,
                // with an empty accessToken.
                verifyAccount(mSecurityTypeFacebook, token.userId, token.token , "")
            }

            override fun onCancel() {
                ToastUtils.showShort(this@ActivityDeleteAccount, "onCancel")
            }

            override fun onError(exception: FacebookException) {
                ToastUtils.showShort(this@ActivityDeleteAccount, "onError : " + exception.message)
            }
        })
    }

    /**
     * Leaves the adapter unchanged when the result is null or not ok. Otherwise it adds rows in
     * fixed order (phone, Google, Facebook), each only when its status is non-zero. For example,
     * phoneStatus 1, googleStatus 0 and facebookStatus 2 give two rows, phone then Facebook.
     */
    private fun fillBindInfoList(adapter: BindInfoAdapter, gsonResult: Gson_Result<*>?) {
        if (gsonResult != null && gsonResult.isOk()) {
            val resultBindInfo: ResultBindInfo = gsonResult.data as ResultBindInfo

            val bindInfoList: MutableList<BindInfo> = ArrayList<BindInfo>()
            // phone info
            if (resultBindInfo.phoneStatus != 0) {
                val bindInfo = BindInfo()
                bindInfo.type = mAuthTypeNative
                bindInfo.title = getString(StringIds.phone_number)
                bindInfo.phone = resultBindInfo.phone
                bindInfo.countryType = resultBindInfo.countryType
                bindInfoList.add(bindInfo)
            }

            // google info
            if (resultBindInfo.googleStatus != 0) {
                val bindInfo = BindInfo()
                bindInfo.type = mAuthTypeGoogle
                bindInfo.title = "Google"
                // For social rows the account name is stored in the phone field, which the adapter
                // shows.
                bindInfo.phone = resultBindInfo.googleName
                bindInfo.countryType = resultBindInfo.countryType
                bindInfoList.add(bindInfo)
            }

            // facebook info
            if (resultBindInfo.facebookStatus != 0) {
                val bindInfo = BindInfo()
                bindInfo.type = mAuthTypeFacebook
                bindInfo.title = "Facebook"
                bindInfo.phone = resultBindInfo.facebookName
                bindInfo.countryType = resultBindInfo.countryType
                bindInfoList.add(bindInfo)
            }
            adapter.setItems(bindInfoList)
        }
    }

    private fun verifyAccount(
        securityType: Int,
        openId: String,
        token: String,
        accessToken: String
    ) {
        // Phone verification has already passed in ActivityBindPhoneVerifyCode, so it goes
        // straight to confirmation without a server call.
        if (securityType == mSecurityTypeNative) {
            val intent = Intent(this, ActivityDeleteAccountConfirm::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
            return
        }

        // The server result goes to openConfirmOnSuccess; errors are only printed, so the user
        // stays on this screen.
        val fetchMode =
            LoginApi.verifyUser(securityType, openId, token, accessToken)
        fetchMode
            .subscribe(
                { result: Gson_Result<*>? -> this.openConfirmOnSuccess(result) },
                { throwable: Throwable? ->
                    this.printError(
                        throwable
                    )
                })
    }

    private fun openConfirmOnSuccess(gsonResult: Gson_Result<*>?) {
        // Only a data value equal to Boolean true opens confirmation; false, null or any other
        // value leaves the screen as it is without a message.
        if (gsonResult != null && gsonResult.isOk() && gsonResult.data == true) {
            val intent = Intent(this, ActivityDeleteAccountConfirm::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // Finishing removes this screen, so it is not left behind the confirmation screen.
            finish()
        }
    }

    private fun printError(throwable: Throwable?) {
        throwable!!.printStackTrace()
    }

    private fun bindGoogleFlow() {
        initGoogleClient()
        launchGoogleSignIn()
    }

    /**
     * When the SDK is not yet initialized, the first tap only initializes it, registers the
     * callback if needed and shows a not-ready toast; a later tap takes the else branch and starts
     * the login.
     */
    private fun bindFacebookFlow() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(applicationContext)

            if (callbackManager == null) {
                initFacebookLogin()
            }

            ToastUtils.showShort(this, getString(StringIds.facebook_not_ready))
        } else {
            LoginManager.getInstance().logInWithReadPermissions(
                this,
                listOf("public_profile,email")
            )
        }
    }

    /**
     * Does nothing when initGoogleClient could not build a client.
     */
    private fun launchGoogleSignIn() {
        val client = googleApiClient
        if (client != null) {
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(client)
            startActivityForResult(signInIntent, mRequestCodeGoogle)
        }
    }

    /**
     * Its result is returned under mRequestCodeNative and handled in onActivityResult.
     */
    private fun openPhoneVerify(bindInfo: BindInfo) {
        ActivityBindPhoneVerifyCode.start(
            this, bindInfo.phone, bindInfo.countryType,
            3, mRequestCodeNative
        )
    }

    private fun init() {
        initFacebookLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == mRequestCodeGoogle) {
            // verify Google account
            val signInResult = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
            val googleAccount = signInResult?.signInAccount

            ToastUtils.showShort(this, "Google Verify Success")
            verifyAccount(mSecurityTypeGoogle, googleAccount?.id ?: "", googleAccount?.idToken ?: "", "")
        } else if (requestCode == mRequestCodeNative) {
            // Only result code 33 counts as success; any other code from the phone screen is
            // ignored.
            if (resultCode == 33) {
                // success native account
                ToastUtils.showShort(this, "Phone Verify Success")
                verifyAccount(mSecurityTypeNative, "", "", "")
            }
        } else {
            // Any request code other than the two above is handed to the Facebook SDK, which
            // matches its own login requests.
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // emptyText serves as the action button: it gets its enabled look, and its click action,
        // only after a row is selected.
        binding = FragmentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setStatusBarTransparent(this)

        binding.footer.icon.setOnClickListener { finish() }
        binding.footer.subtitle.setText(getString(StringIds.delete_account))
        binding.listView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.listView.setLayoutManager(layoutManager)

        binding.titleText.setOnClickListener { finish() }

        // Each selection replaces the click listener, so the most recently selected row decides
        // which flow starts.
        val adapter = BindInfoAdapter(object : BindInfoAdapter.BindInfoSelectListener {
            override fun onBindInfoSelected(bindInfo: BindInfo) {
                binding.emptyText.setBackgroundResource(ResourceIds.button_background_enabled)
                binding.emptyText.setTextColor(resources.getColor(ColorRes.button_text_enabled))
                binding.emptyText.setOnClickListener {
                    val type = bindInfo.type
                    if (mAuthTypeGoogle == type) {
                        bindGoogleFlow()
                    } else if (mAuthTypeFacebook == type) {
                        bindFacebookFlow()
                    } else if (mAuthTypeNative == type) {
                        openPhoneVerify(bindInfo)
                    }
                }
            }
        })
        // The adapter is attached before the fetch, so fillBindInfoList can fill it whenever the
        // result arrives.
        binding.listView.swapAdapter(adapter, true)

        val fetchMode = InvitedJoinPlanApi.postBindInfo()
        fetchMode
            .subscribe(
                { gsonResult: Gson_Result<*>? ->
                    this.fillBindInfoList(
                        adapter,
                        gsonResult
                    )
                },
                { obj: Throwable -> obj.printStackTrace() })

        // Registers the Facebook callback up front, so a login started from bindFacebookFlow has a
        // callbackManager to receive its result.
        init()
    }
}
