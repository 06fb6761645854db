/*
 * Context wrapper whose application context hands out a WindowManager that catches failures from
 * addView. ToastUtils swaps a toast view's context for one of these on API 25. Every other
 * WindowManager call here passes straight through and can still throw.
 */
package com.prilelor.base.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class SafeContextWrapper extends ContextWrapper {
  public SafeContextWrapper(Context paramContext) {
    super(paramContext);
  }
  
  public Context getApplicationContext() {
    // Builds a new SafeAppContext around the real application context on every call.
    return new SafeAppContext(getBaseContext().getApplicationContext());
  }
  
  private final class SafeAppContext extends ContextWrapper {
    private SafeAppContext(Context param1Context) {
      super(param1Context);
    }
    
    public Object getSystemService(String param1String) {
      // "window" is Context.WINDOW_SERVICE. Each lookup wraps the real manager anew, and every
      // other service name goes to the base context.
      if ("window".equals(param1String)) {
        return new SafeContextWrapper.SafeWindowManager((WindowManager)getBaseContext().getSystemService(param1String));
      } 
      return super.getSystemService(param1String);
    }
  }
  
  private final class SafeWindowManager implements WindowManager {
    private final WindowManager windowManager;
    
    private SafeWindowManager(WindowManager param1WindowManager) {
      this.windowManager = param1WindowManager;
    }
    
    public void addView(View param1View, ViewGroup.LayoutParams param1LayoutParams) {
      try {
        this.windowManager.addView(param1View, param1LayoutParams);
        return;
      } catch (WindowManager.BadTokenException badTokenException) {
        LogUtils.Logger.error(badTokenException.getMessage());
        return;
      } catch (Throwable throwable) {
        return;
      } 
    }
    
    public Display getDefaultDisplay() {
      return this.windowManager.getDefaultDisplay();
    }
    
    public void removeView(View param1View) {
      this.windowManager.removeView(param1View);
    }
    
    public void removeViewImmediate(View param1View) {
      this.windowManager.removeViewImmediate(param1View);
    }
    
    public void updateViewLayout(View param1View, ViewGroup.LayoutParams param1LayoutParams) {
      this.windowManager.updateViewLayout(param1View, param1LayoutParams);
    }

    public android.graphics.Region getCurrentImeTouchRegion() {
      return this.windowManager.getCurrentImeTouchRegion();
    }

    public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
      this.windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
    }
  }
}
