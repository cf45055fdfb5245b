package scratch;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.app.Application;
import com.orhanobut.hawk.Hawk;
import com.syrator.traveller.activities.A_t_M;
import com.syrator.traveller.dt.models.hwkKeys;
import com.syrator.traveller.Wait;
import stub.server.ApiServer;
@RunWith(RobolectricTestRunner.class)
public class MainScratchTest {
  @Test public void t() {
    ApiServer server = ApiServer.reset();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    Hawk.put(hwkKeys.tokenKey, server.accounts.signIn("09121234567"));
    A_t_M m = Robolectric.buildActivity(A_t_M.class).setup().get();
    try { Wait.until(() -> false); } catch (AssertionError e) {}
    for (ApiServer.Call c : server.log) System.out.println("REQ " + c.method + " " + c.path);
    System.out.println("step " + m.stepWizard.getCurrentStep());
  }
}
