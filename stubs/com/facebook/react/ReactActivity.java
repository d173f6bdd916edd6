// Stand-in for React Native's ReactActivity (not served on Maven): a plain AppCompat activity; no JS screen is mounted.
package com.facebook.react;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
}
