// Stand-in for react-native-code-push's CodePush (not served on Maven): no update is ever downloaded, so there is no bundle path.
package com.microsoft.codepush.react;

public class CodePush {
    public static String getJSBundleFile() {
        return null;
    }
}
