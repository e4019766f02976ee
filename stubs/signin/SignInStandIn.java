/*
 * Stand-in for the sign-in, which is not part of this program. It leaves what a sign-in leaves:
 * the session that SysOperator reads from its "operator" file (user, bid, work area, device
 * category) with a fresh random login code. It takes the user's values from its caller and checks
 * them against nothing: no account server is modelled. Call it once the application is up and
 * before the home screen starts, e.g. signIn("zhang", "B01", "一标段", "11", "一工区", "1").
 */
package signin;

import android.content.Context;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.commonutils.utils.BaseContext;

import java.util.UUID;

public final class SignInStandIn {

    private SignInStandIn() {
    }

    /**
     * Leaves these values and a fresh random login code as the session.
     */
    public static void signIn(String userName, String bidId, String bidName, String areaId, String areaName,
                              String category) {
        BaseContext.getAppContext().getSharedPreferences(SysOperator.PREFS, Context.MODE_PRIVATE).edit()
                .putString("UserName", userName)
                .putString("RandomCode", UUID.randomUUID().toString().replace("-", ""))
                .putString("BidId", bidId)
                .putString("BidName", bidName)
                .putString("AreaId", areaId)
                .putString("AreaName", areaName)
                .putString("Category", category)
                .commit();
        SysOperator.loadConfig();
    }
}
