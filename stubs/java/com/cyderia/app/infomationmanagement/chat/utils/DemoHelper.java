// Stand-in for the app's Hyphenate chat helper (chat.utils.DemoHelper): a plain stand-in written from its one caller
// (SettingActivity's logout). The chat service is not part of this build, so there is no session to sign out of.
package com.cyderia.app.infomationmanagement.chat.utils;

public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();

    public static DemoHelper getInstance() {
        return instance;
    }

    /** Signs out of the chat service (here: nothing is signed in); unbindDeviceToken is kept for the caller's form. */
    public void logout(boolean unbindDeviceToken) {
    }
}
