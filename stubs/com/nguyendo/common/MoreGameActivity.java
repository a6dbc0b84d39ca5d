// Stand-in for the maker's cross-promotion "more games" list (an ad service, not rebuilt here):
// an empty screen that Back closes.
package com.nguyendo.common;

import android.app.Activity;

public class MoreGameActivity extends Activity {
}
