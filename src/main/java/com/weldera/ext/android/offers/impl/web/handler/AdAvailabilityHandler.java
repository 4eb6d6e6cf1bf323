/*
 * Answers a page asking whether an ad can be shown now, by asking the owner, which must be an
 * AdDisplayController. Without such an owner it returns result code 4. Otherwise it returns code 0
 * with a nested object holding 1 for yes or 0 for no.
 */
package com.weldera.ext.android.offers.impl.web.handler;

import com.weldera.ext.android.util.json.JsonUtils;
import com.weldera.ext.android.webcache.handler.BaseHandler;
import com.weldera.ext.android.webcache.PendingItem;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.offers.display.AdDisplayController;

import org.json.JSONObject;

public final class AdAvailabilityHandler extends ParamHandler {

	private static final String PARAM_TASK_ID = "";
	private static final String PARAM_TASK_VALUE = "";
	private static final String PARAM_HAS_OFFER = "";

	@Override
	protected JSONObject buildResponse(PendingItem item, BaseHandler handler, JSONObject wrapper) {
		JSONObject response = null;
		try {

			try {
				JsonUtils.getInt(wrapper, PARAM_TASK_ID, -999);
			} catch (Throwable ignored) {
			}

			try {
				// owner is inherited. A null owner or one that is not a controller yields code 4
				// rather than an error.
				if (owner == null) {
					response = createJson(4);
				} else {
					if (!(owner instanceof AdDisplayController)) {
						response = createJson(4);
					} else {
						boolean canShowAd = ((AdDisplayController) owner).canShowAdNow();
						int hasOfferParamVal = canShowAd ? 1 : 0;
						response = createJson(0);
						JSONObject main = new JSONObject();
						main.put(PARAM_HAS_OFFER, hasOfferParamVal);
						response.put(PARAM_TASK_VALUE, main);
					}
				}
			} catch (Throwable ignored) {
				// A failure while building the reply turns the response into null, not code 4.
				response = null;
			}
		} catch (Throwable ignored) {
		}

		return response;
	}

}
