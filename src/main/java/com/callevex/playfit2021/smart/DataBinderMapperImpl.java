/*
 * Maps the app's six data-binding layouts to their binding classes. A static table turns each
 * R.layout id into a local number from 1 to 6. getDataBinder looks up that number, checks the root
 * view's tag against the one string expected for that layout, and only then builds the matching
 * binding. getLayoutId runs the reverse path, from a tag string back to the R.layout id, and
 * convertBrIdToString turns binding ids into names. Layouts missing from the table yield null or
 * 0, which leaves them to another mapper, such as the one returned by collectDependencies.
 */
package com.callevex.playfit2021.smart;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevex.playfit2021.smart.databinding.ActivityDrinkWaterBindingImpl;
import com.callevex.playfit2021.smart.databinding.ActivityLoginSignupOptionBindingImpl;
import com.callevex.playfit2021.smart.databinding.ActivityOtpBindingImpl;
import com.callevex.playfit2021.smart.databinding.ActivityScanDevicesBindingImpl;
import com.callevex.playfit2021.smart.databinding.ActivitySignupOrLoginBindingImpl;
import com.callevex.playfit2021.smart.databinding.ActivitySplashNewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYDRINKWATER = 1;

  private static final int LAYOUT_ACTIVITYLOGINSIGNUPOPTION = 2;

  private static final int LAYOUT_ACTIVITYOTP = 3;

  private static final int LAYOUT_ACTIVITYSCANDEVICES = 4;

  private static final int LAYOUT_ACTIVITYSIGNUPORLOGIN = 5;

  private static final int LAYOUT_ACTIVITYSPLASHNEW = 6;

  /**
   * The initial capacity of 6 matches the six entries put below; the array still grows if more are
   * added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.callevex.playfit2021.smart.R.layout.activity_drink_water, LAYOUT_ACTIVITYDRINKWATER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.callevex.playfit2021.smart.R.layout.activity_login_signup_option, LAYOUT_ACTIVITYLOGINSIGNUPOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.callevex.playfit2021.smart.R.layout.activity_otp, LAYOUT_ACTIVITYOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.callevex.playfit2021.smart.R.layout.activity_scan_devices, LAYOUT_ACTIVITYSCANDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.callevex.playfit2021.smart.R.layout.activity_signup_or_login, LAYOUT_ACTIVITYSIGNUPORLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.callevex.playfit2021.smart.R.layout.activity_splash_new, LAYOUT_ACTIVITYSPLASHNEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_otp yields 3 and reaches the activity_otp case. An id from
    // another module is absent, so it yields 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch. A known layout whose root has no tag therefore fails
      // with a RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDRINKWATER: {
          // Calling equals on the literal keeps this false for a non-string tag instead of
          // throwing. Any mismatch ends in the IllegalArgumentException below, which reports the
          // tag received.
          if ("layout/activity_drink_water_0".equals(tag)) {
            return new ActivityDrinkWaterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drink_water is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINSIGNUPOPTION: {
          if ("layout/activity_login_signup_option_0".equals(tag)) {
            return new ActivityLoginSignupOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_signup_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTP: {
          if ("layout/activity_otp_0".equals(tag)) {
            return new ActivityOtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANDEVICES: {
          if ("layout/activity_scan_devices_0".equals(tag)) {
            return new ActivityScanDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUPORLOGIN: {
          if ("layout/activity_signup_or_login_0".equals(tag)) {
            return new ActivitySignupOrLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signup_or_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHNEW: {
          if ("layout/activity_splash_new_0".equals(tag)) {
            return new ActivitySplashNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_new is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_otp_0" returns R.layout.activity_otp. An unknown tag finds no
    // entry and returns 0, as a null tag does.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds one mapper from the data-binding base adapters library, to be consulted in addition to
    // this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder, this class is initialized by Java, and sKeys filled, only on its first
   * use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are exactly the tag strings getDataBinder compares against, so both tables must
     * change together when a layout is added or renamed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_drink_water_0", com.callevex.playfit2021.smart.R.layout.activity_drink_water);
      sKeys.put("layout/activity_login_signup_option_0", com.callevex.playfit2021.smart.R.layout.activity_login_signup_option);
      sKeys.put("layout/activity_otp_0", com.callevex.playfit2021.smart.R.layout.activity_otp);
      sKeys.put("layout/activity_scan_devices_0", com.callevex.playfit2021.smart.R.layout.activity_scan_devices);
      sKeys.put("layout/activity_signup_or_login_0", com.callevex.playfit2021.smart.R.layout.activity_signup_or_login);
      sKeys.put("layout/activity_splash_new_0", com.callevex.playfit2021.smart.R.layout.activity_splash_new);
    }
  }
}
