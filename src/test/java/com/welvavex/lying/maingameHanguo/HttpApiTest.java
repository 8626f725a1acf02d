package com.welvavex.lying.maingameHanguo;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HttpApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
    @Test
    public void chargeAndPaymentRecordReachTheirServers() throws Exception {
        HttpApiServer servers = new HttpApiServer();
        try {
            Wly_Uqee.chargeUserId = "hero";
            assertEquals("item gem_5000", HttpApi.chargeMsg("gem_5000", "sig", "1"));

            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // System.out goes to a buffer for main and is put back in the finally block, so later
            // output is printed normally even if main throws.
            System.setOut(new PrintStream(printed, true));
            try {
                test.main(new String[0]);
            } finally {
                System.setOut(out);
            }
            assertEquals("productId and serverid are needed", printed.toString().trim());

            assertNull(HttpApi.charge_record("hero", "1", "hero", "5000"));
            Map<String, String> record = servers.payRecords.get(0);
            assertEquals("hero", record.get("username"));
            assertEquals("5000", record.get("amount"));
            assertEquals("1", record.get("server_id"));
            assertEquals("", record.get("trade_no"));
        } finally {
            servers.stop();
        }
    }
}
