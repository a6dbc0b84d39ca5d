// Stand-in for the maker's cross-promotion app wall (an ad service, not rebuilt here): an empty
// screen that Back closes.
package com.nguyendo.common;

import android.app.Activity;

public class AppWallActivity extends Activity {
}
