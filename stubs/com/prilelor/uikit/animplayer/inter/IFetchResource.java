// Stand-in for the alpha-video (mp4) animation player's source of dynamic images and texts.
package com.prilelor.uikit.animplayer.inter;

import android.graphics.Bitmap;

import com.prilelor.uikit.animplayer.mix.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IFetchResource {

    void fetchImage(Resource resource, Function1<Bitmap, Unit> result);

    void fetchText(Resource resource, Function1<String, Unit> result);

    void releaseResource(List<Resource> resources);
}
