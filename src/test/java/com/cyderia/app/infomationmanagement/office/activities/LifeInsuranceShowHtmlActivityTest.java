/*
 * Checks that the web page screen takes its title and a relative path from intent extras, and
 * loads that path in its WebView under the server's base address.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifeInsuranceShowHtmlActivityTest extends AppTesting {

    @Test
    public void orderPageShowsItsTitleAndLoadsItsUrlUnderTheServersBase() {
        // as the office menu's 寿险订单 cell starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeInsuranceShowHtmlActivity.class)
                .putExtra("title", "寿险订单").putExtra("url", "mobile/myorder");
        // The title and url extras are the screen's only input.
        LifeInsuranceShowHtmlActivity page = Robolectric.buildActivity(LifeInsuranceShowHtmlActivity.class, intent)
                .setup().get();
        // The title extra is shown in the shared title bar.
        assertEquals("寿险订单", ((TextView) page.findViewById(R.id.tv_activity_concat_title)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        // ShadowWebView records the last URL given to loadUrl; the relative url extra must be
        // appended to the base address.
        assertEquals("http://app.example/mstps/mobile/myorder", shadowOf(web).getLastLoadedUrl());
    }
}
