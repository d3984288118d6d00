/*
 * Checks that ApiRequest's blocking and asynchronous sends both reach the MultiopenServer and
 * receive result code 000. The form carries only a timestamp and signature, so the success answer
 * shows that ApiRequest adds client_id itself.
 */
package com.velrorio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.api.ApiRequest;

import com.velrorio.util.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MultiopenServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Test
    public void requestsCarryTheClientIdSyncAndAsync() throws Exception {
        MultiopenServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://service.example/multiopen/api/ClientReport.aspx";
        String timestamp = SignUtil.getTimestamp();
        // The signature is the MD5 of secretKey followed by the same timestamp sent in the form.
        String form = "timestamp=" + timestamp + "&sign=" + SignUtil.sign(SignUtil.secretKey + timestamp);
        // the stand-in refuses a report without client_id (103)
        assertEquals("{\"result_code\":\"000\"}", ApiRequest.sendRequest(url, form, context));
        // The one-element array lets the lambda store the answer. The test then waits until the
        // callback has set it on the main thread.
        String[] answer = new String[1];
        ApiRequest.sendRequestAsync(url, form, context, response -> answer[0] = response);
        Waits.until(() -> answer[0] != null);
        assertEquals("{\"result_code\":\"000\"}", answer[0]);
    }
}
