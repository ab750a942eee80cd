package com.norralia.gamesdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureTest {

    /** sign = md5(sorted "k=v" joined + manifest com_obmebex_sdkProtocolToken), lowercase hex */
    @Test
    public void signsTheSortedParamsWithTheManifestToken() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", "player1");
        params.put("payment", 8);
        params.put("amount", 0.1);
        // md5("amount=0.1payment=8username=player1norralia-sdk-token")
        assertEquals("22e6fca7c180493602e18e8b82ef1fea",
                Signature.parse(RuntimeEnvironment.getApplication(), params));
    }
}
