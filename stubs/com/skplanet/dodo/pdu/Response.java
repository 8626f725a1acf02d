/* Stand-in for T store's payment reply. */
package com.skplanet.dodo.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * Only code and message are set; txid, receipt empty.
 */
public class Response {
    public static class Product {
        public String id, kind, name, price;
    }

    public static class Result {
        public String code, message, txid = "", receipt = "";
        public int count;
        public List<Product> product = new ArrayList<>();
    }

    public final Result result = new Result();

    public Response(String code, String message) {
        result.code = code;
        result.message = message;
    }
}
