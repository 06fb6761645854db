package com.prilelor.livevoice.model.loginfo;

/** The log upload's authorization for this device; callers only check that one came back. */
public class LogAuthorizeInfo {
}
