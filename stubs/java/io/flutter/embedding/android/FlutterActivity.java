/*
 * Stand-in for the Flutter embedding's FlutterActivity (io.flutter:flutter_embedding is not served here).
 * A plain Activity that, as the real one does in onCreate, asks its subclass for the engine to run
 * (provideFlutterEngine) and shows an empty surface where Flutter would draw the Dart UI.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned engine is dropped. None is made when it is null, and none is run or
        // attached, unlike Flutter.
        provideFlutterEngine(this);
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    public void onFlutterUiDisplayed() {
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
