/*
 * Downloads the record settings and keeps their machine resolutions in memory. A lazily created
 * singleton builds the Retrofit service on construction. downloadRecordSettings fetches on the io
 * scheduler, then on the main thread refills the cached list with the new entries, and
 * getResolutions hands out that same list. A failed request is only printed, so the previous list
 * contents stay as they were.
 */
package com.pelvefen.masti.model.retrofit.recordSettings;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.gson.Gson_CommonSettings;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecordSettingsApiImpl {
    private static RecordSettingsApiImpl serviceApi;


    private RecordSettingsApi mHttpService;

    /**
     * Synchronized so that concurrent first callers share one instance and one service build.
     */
    public static synchronized RecordSettingsApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new RecordSettingsApiImpl();
        }
        return serviceApi;
    }

    private RecordSettingsApiImpl() {
        initService();
    }

    private void initService() {
        mHttpService = RetrofitRxFactory.createService(
                Api.getApiBaseUrlAlt(),
                RecordSettingsApi.class,
                new FunHostInterceptor());
    }

    /**
     * Cached list returned by getResolutions. downloadRecordSettings clears and refills this same
     * object, so a reference taken earlier sees the new contents, unless setResolutions has put
     * another list in its place.
     */
    private List<MachineResolution> mResolutions = new ArrayList<>();

    public void downloadRecordSettings() {

        getRecordSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordSettings>() {
                    @Override
                    public void accept(RecordSettings recordSettings) throws Exception {
                        if (recordSettings != null) {
                            List<MachineResolution> resolutions = recordSettings.getResolutions();
                            // The list is cleared only when the settings object is non-null; after
                            // that, a null or empty resolutions list leaves it empty rather than
                            // keeping old entries.
                            mResolutions.clear();
                            if (resolutions != null && resolutions.size() > 0) {
                                // Entries are copied one by one into the existing list instead of
                                // replacing it, so references callers already hold show the
                                // update.
                                for (MachineResolution resolution : resolutions) {
                                    mResolutions.add(resolution);
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    public Observable<RecordSettings> getRecordSettings() {
        // Unwraps two layers, the envelope's data and then that wrapper's getJsonData, so
        // subscribers receive the RecordSettings alone.
        return mHttpService.getRecordSettings().flatMap(new Function<Gson_Result<Gson_CommonSettings<RecordSettings>>, ObservableSource<RecordSettings>>() {
            @Override
            public ObservableSource<RecordSettings> apply(Gson_Result<Gson_CommonSettings<RecordSettings>> gson_commonSettingsGson_result) throws Exception {
                return Observable.just(gson_commonSettingsGson_result.data.getJsonData());
            }
        });
    }


    /**
     * Returns the live list, not a copy; it is empty until the first download that brings a
     * non-null settings object.
     */
    public List<MachineResolution> getResolutions() {
        return mResolutions;
    }

    /**
     * Replaces the cached list object; later downloads clear and fill whichever list was set here.
     */
    public void setResolutions(List<MachineResolution> resolutions) {
        this.mResolutions = resolutions;
    }
}
