/*
 * Maps page requests to handlers, but only for group 102. Item 0 goes to PointsQueryHandler, 1 to
 * TaskStatusHandler and 3 to AdAvailabilityHandler. Any other group or item gets null.
 */
package com.weldera.ext.android.offers.impl.web;

import com.weldera.ext.android.core.webcache.HandlerFactory;
import com.weldera.ext.android.webcache.handler.ParamHandler;
import com.weldera.ext.android.webcache.handler.ResponseHandler;
import com.weldera.ext.android.offers.impl.web.handler.AdAvailabilityHandler;
import com.weldera.ext.android.offers.impl.web.handler.PointsQueryHandler;
import com.weldera.ext.android.offers.impl.web.handler.TaskStatusHandler;

public class TaskHandlerFactory extends HandlerFactory {

    @Override
    public ResponseHandler createHandler(int groupID, int itemID) {
        ParamHandler paramHandler = null;
        // Item 2 and any other unlisted item fall through the switch and return null, as does
        // every group other than 102.
        if (supportsGroup(groupID)) {
            switch (itemID) {
                case 0:
                    paramHandler = new PointsQueryHandler();
                    break;
                case 1:
                    paramHandler = new TaskStatusHandler();
                    break;
                case 3:
                    // 查询当前是否能显示广告
                    paramHandler = new AdAvailabilityHandler();
                    break;
            }
        }
        return paramHandler;
    }

    @Override
    public boolean supportsGroup(int groupID) {
        return groupID == 102;
    }
}
