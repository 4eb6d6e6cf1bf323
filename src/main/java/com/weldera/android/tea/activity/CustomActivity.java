/*
 * Base activity that sets up a shared header and advert area after creation. The title view shows
 * the activity title, an optional back button closes the activity, and an optional recommend
 * button stays hidden until the Lock runs the given callback. That callback shows the button and
 * adds a single ad view, shared across activities through AdViewFactory, to the adLayout
 * container. onDestroy empties that container so the shared view can move to the next activity.
 */
package com.weldera.android.tea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldera.android.CloseActivity;
import com.weldera.android.tea.R;
import com.weldera.android.utils.Lock;
import com.weldera.android.utils.RClass;
import com.weldera.android.utils.ViewUtils;
import com.weldera.ext.android.diy.DiyManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.ref.WeakReference;

public abstract class CustomActivity extends Activity {
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    
    init();
  }

  protected void init() {
    init(this);
  }

  /**
   * This method is static so any Activity with the same view ids can use it. The layout must
   * contain id.title, because it is not null-checked, while back, recommend and adLayout are
   * optional.
   */
  public static void init(final Activity activity) {
    RClass rclass = RClass.of(activity);
    
    TextView titleText = (TextView) activity.findViewById(rclass.getIdentifier("id.title"));
    titleText.setText(activity.getTitle());
    
    View backBtn = activity.findViewById(rclass.getIdentifier("id.back"));
    if (backBtn != null) {
      backBtn.setOnClickListener(CloseActivity.closing(activity));
      ViewUtils.darkly(backBtn);
    }
    
    final View recommend = activity.findViewById(R.id.recommend);
    
    if (recommend != null) {
      recommend.setVisibility(View.INVISIBLE);
      recommend.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          DiyManager.showRecommendWall(activity);
        }
      });
    }
    
    
    Lock.getInstance(activity).perform(new Runnable() {
      
      @Override
      public void run() {
        // runOnUiThread keeps the view changes on the UI thread, whichever thread the Lock
        // callback runs on.
        activity.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            if (recommend != null) {
              recommend.setVisibility(View.VISIBLE);
            }
            
            ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.adLayout);
            
            if (adLayout != null) {
              adLayout.addView(AdViewFactory.forActivity(activity).getAdView());
            }
          }
          
        });
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    
    // Detaching the shared ad view here lets the next getAdView call place it in another layout.
    ViewGroup adLayout = (ViewGroup) findViewById(R.id.adLayout);
    
    if (adLayout != null) {
      adLayout.removeAllViews();
    }
  }

  private static int dip(Activity activity, int dips) {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, activity.getResources().getDisplayMetrics());
  }
  
  
  /**
   * A single static factory shares one ad view across activities. It holds the activity passed in
   * last weakly, and the view is held weakly and recreated once collected with that activity.
   */
  private static class AdViewFactory {
    private static AdViewFactory factory;
    private WeakReference<View> adView = new WeakReference<View>(null);
    private WeakReference<Activity> activity;
    
    public AdViewFactory(Activity activity) {
      this.activity = new WeakReference<Activity>(activity);
    }
    
    private AdView createAdView() {
      Activity activity = this.activity.get();
      // The new view starts inside this wrapper, so the first getAdView call finds a parent and
      // detaches the view from it.
      FrameLayout wrapper = new FrameLayout(activity);
      AdView adView = new AdView(activity, AdSize.BANNER, "YOUR_AD_UNIT_ID");
      
      wrapper.addView(adView);
      
      // Initiate a generic request to load it with an ad
      AdRequest adRequest = new AdRequest();
      adView.loadAd(adRequest);
      
      return adView;
    }
    
    public static AdViewFactory forActivity(Activity activity) {
      if (factory == null) {
        factory = new AdViewFactory(activity);
      }
      // Each call points the factory at the latest activity, which is the one used if a new ad
      // view must be created.
      factory.activity = new WeakReference<Activity>(activity);
      
      return factory;
    }

    public View getAdView() {
      View adView = this.adView.get();
      
      if (adView == null) {
        adView = createAdView();
        this.adView = new WeakReference<View>(adView);
      }
      
      ViewParent parent = adView.getParent();
      
      // A view can have only one parent, and addView throws if it already has one, so the view is
      // removed from its old layout first.
      if (parent != null) {
        ((ViewGroup) parent).removeView(adView);
      }
      
      return adView;
    }
  }
}
