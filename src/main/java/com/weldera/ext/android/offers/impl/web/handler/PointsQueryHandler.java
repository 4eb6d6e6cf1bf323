/*
 * Returns the current point balance to a page. If the page named a callback, it also registers
 * that page URL and callback with WebPointNotifier, so later balance changes are pushed to the
 * page. Registration failures are swallowed so the balance is still returned. A failure while
 * building the reply gives null.
 */
package com.weldera.ext.android.offers.impl.web.handler;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.offers.impl.wall.points.PointBalanceStore;
import com.weldera.ext.android.offers.impl.wall.points.WebPointNotifier;

import org.json.JSONObject;

public final class PointsQueryHandler extends ParamHandler {

    private static final String PARAM_POINTS = "";
    private static final String PARAM_CALLBACK = "";
    private static final String PARAM_POINTS_VALUE = "";

    @Override
    protected JSONObject buildResponse(PendingItem item, BaseHandler handler, JSONObject wrapper) {
        JSONObject response = null;
        try {
            try {
                String callback = JsonUtils.getString(wrapper, PARAM_CALLBACK, null);
                String associateUrl = item.getUrl();

                // addCallback drops nulls, so a page without a callback simply gets the balance.
                WebPointNotifier.getInstance().addCallback(associateUrl, callback);
            } catch (Throwable ignored) {
            }

            response = createJson(0);
            JSONObject main = new JSONObject();

            // Read from the same singleton that spend and earn update.
            int pointsBalance = PointBalanceStore.getInstance(item.getContext()).getBalance();

            main.put(PARAM_POINTS, pointsBalance);
            response.put(PARAM_POINTS_VALUE, main);

        } catch (Throwable ignored) {
            response = null;
        }
        return response;
    }

}
