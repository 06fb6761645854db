/*
 * Process-wide router that registers one factory per scheme. The app scheme yields action or
 * explicit-component intents, http and https open the in-app web page, and appView posts in-page
 * commands on MessageBus. Callers reach it through getInstance. Its createIntent runs the matching
 * factory, then copies every query parameter onto the returned intent as a string extra.
 */
package app.gift.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prilelor.livevoice.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import bus.MessageBus;
import app.event.model.RoomMessage;

public class SchemaRouter extends SchemaRegistry {

    /**
     * Keys are matched exactly, so the appView scheme must keep its capital V.
     */
    private SchemaRouter() {
        register("app", new AppSchemaFactory());
        register("http", new WebViewSchemaFactory());
        register("https", new WebViewSchemaFactory());
        register("appView",new AppViewSchemaFactory());
    }

    static HashMap parseQuery(String param) {
        return parseQueryMap(param);
    }

    /**
     * Opaque URIs such as mailto:x have no parsed query and give an empty Bundle; for a repeated
     * key only its first value is kept. Example: ?userId=5&from=feed gives the extras userId=5 and
     * from=feed.
     */
    private Bundle buildExtras(Uri uri){
        Bundle res = new Bundle();
        if(uri == null || uri.isOpaque()){
            return res;
        }
        Set<String> set = uri.getQueryParameterNames();
        for(String key : set){
            res.putString(key, uri.getQueryParameter(key));
        }

        return res;
    }

    private static SchemaRouter instance;

    /**
     * Synchronized so that concurrent first calls build and register the factories only once.
     */
    public static synchronized SchemaRouter getInstance() {
        if (instance == null) {
            instance = new SchemaRouter();
        }
        return instance;
    }

    public static class AppSchemaFactory implements SchemaFactory {
        private Intent buildActionIntent(List<String> len) {
            String action = len.get(0);
            String urlStr = null;
            if (len.size() > 1) {
                urlStr = URLDecoder.decode(len.get(1));
            }
            Uri uri = null;
            if (!TextUtils.isEmpty(urlStr)) {
                uri = Uri.parse(urlStr);
            }
            return new Intent(action, uri);
        }

        private Intent buildPackageIntent(List<String> len) {
            String packageName = len.get(0);
            String className = len.get(1);
            ComponentName component = new ComponentName(packageName, className);
            Intent loalIntent = new Intent();
            loalIntent.setComponent(component);
            try {
                loalIntent.setPackage(packageName);
            } catch (Exception e) {
            }
            loalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return loalIntent;
        }

        @Override
        public Intent createIntent(String scheme, Uri uri, Context context) {
            String host = uri.getAuthority();
            if (TextUtils.isEmpty(host)) {
                Log.e("SchemaFactory", "AppSchema, url maybe wrong, no authority");
                return null;
            }
            List<String> len = uri.getPathSegments();

            if (len == null || len.size() == 0) {
                return null;
            }

            if ("action".equals(host)) {
                return buildActionIntent(len);
            }

            if ("pkg".equals(host)) {
                return buildPackageIntent(len);
            }


            Log.e("SchemaFactory", "AppSchema, app schema can't hold the authority : " + host);
            return null;
        }
    }

    public static class WebViewSchemaFactory implements SchemaFactory {

        @Override
        public Intent createIntent(String scheme, Uri uri, Context context) {
            Intent intent = new Intent();
            // The app's web page, which loads the link from its extra_external_url.
            intent.setClassName(context, "com.prilelor.livevoice.ui.activity.ActivityWebViewNormal");
            intent.putExtra("extra_external_url", uri.toString());
            intent.putExtra("business_url", uri.toString());
            return intent;
        }
    }

    public static class AppViewSchemaFactory implements SchemaFactory{
        @Override
        public Intent createIntent(String scheme, Uri uri, Context context){
            String authority = uri.getAuthority();
            if(TextUtils.isEmpty(authority)){
                Log.e("SchemaFactory", "AppSchema, url maybe wrong, no authority");
                return null;
            }
            List<String> len = uri.getPathSegments();
            if(len == null || len.size() == 0){
                return null;
            }
            String actionName = len.get(0);
            if(TextUtils.isEmpty(actionName)){
                return null;
            }
            CommonUtils.logDebug("ActionViewDebug","actionName : "+actionName);
            // The second path segment must parse as an int; a parse failure leaves the -1 sentinel
            // and nothing is posted, so an explicit -1 is ignored too.
            if(actionName.equals("giftPop")){
                String giftIndex = len.get(1);
                int index = -1;
                try {
                    index = Integer.valueOf(giftIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(index != -1) {
                    MessageBus.getInstance().post(RoomMessage.forIndexedItems(6L,null,index));
                }
            }else if(actionName.equals("mainPageJump")){
                HashMap map = parseQuery(len.get(1));
                String index = (String) map.get("index");
                if(TextUtils.isEmpty(index)){
                    return null;
                }
                int indexInt = -1;
                try {
                    indexInt = Integer.valueOf(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(indexInt != -1) {
                    MessageBus.getInstance().post(RoomMessage.forPage(indexInt));
                }
            }else if(actionName.equals("finishActivity")){
                MessageBus.getInstance().post(RoomMessage.forType(59L));
            }

            return null;
        }
    }

    /**
     * Splits on & and then on =: a=1 maps a to 1, a bare a or a= maps a to an empty string, a=b=c
     * is dropped, and a repeated key keeps its last value. Values are not URL-decoded.
     */
    private static HashMap parseQueryMap(String query) {
        HashMap map = new HashMap();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String[] keyPair = pair.split("=");
            if (keyPair.length == 2) {
                map.put(keyPair[0], keyPair[1]);
            } else if (keyPair.length == 1) {
                map.put(keyPair[0], "");
            }
        }
        return map;
    }

    @Override
    public Intent createIntent(String scheme, Uri uri, Context context) {
        // Extras are added only when the factory built an intent, so declined URIs and every
        // appView command still return null.
        Intent i = super.createIntent(scheme, uri, context);
        if (i != null) {
            i.putExtras(buildExtras(uri));
        }
        return i;
    }
}
