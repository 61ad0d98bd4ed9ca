package com.elvevio.threeds2.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.elvevio.threeds2.sdk.error.SDKNotInitializedException;
import com.elvevio.threeds2.sdk.impl.ElvevioThreeDS2ServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    @Test
    public void serviceStateBeforeInitialize() {
        ElvevioThreeDS2ServiceImpl service = new ElvevioThreeDS2ServiceImpl();
        assertThrows(SDKNotInitializedException.class, service::getSDKVersion);
        assertThrows(SDKNotInitializedException.class, () -> service.cleanup(null));
        assertNull(service.getWarnings());
    }
}
