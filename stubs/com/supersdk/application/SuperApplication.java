// Stand-in for the channel SDK's application base class (not the real SDK): adds nothing.
package com.supersdk.application;

import android.app.Application;

public class SuperApplication extends Application {
}
