/*
 * Background task that posts the registrar's header JSON to the alert-check URL built from the
 * tracker's URL config, once the registrar reports a nonzero status. A successful post stops the
 * task. The task reports an hourly interval and takes its retry delays from
 * CountryItemBinding.RETRY_INTERVALS.
 */
package app.log.core;

import com.obvibex.bdtracker.Tracker2;

import applog.core.SwitchMode;
import applog.core.UrlConfig;

import org.json.JSONObject;

public class ActivatorTask extends BaseTask {

    public ActivatorTask(Tracker2 t2) {
        super(t2);
    }

    @Override
    public String getName() {
        return "activator";
    }

    @Override
    public boolean activate() {
        boolean result = false;
        // While the registrar status is 0, nothing is sent and false is returned.
        if (tracker.registrar.getStatus() != 0) {
            final UrlConfig urlConfig = tracker.getUrlConfig();
            final JSONObject ipInfo = tracker.registrar.getHeader();

            if (ipInfo != null) {
                result = ApiRequest.postJson(ConfigReader.buildUrl(tracker.application, tracker.registrar.getHeader(), urlConfig.alertCheckUrl, true, SwitchMode.L0), ipInfo);
            } else {
                Logger2.debug("U SHALL NOT PASS!", null);
            }

        }
        // The task stops only after a successful post, so a failed post leaves it running.
        if (result) {
            setStop(true);
        }
        return result;
    }

    @Override
    public long getInterval() {
        // one hour
        return 60 * 60 * 1000;
    }

    @Override
    public long[] getDelays() {
        return CountryItemBinding.RETRY_INTERVALS;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
