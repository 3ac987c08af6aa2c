/*
 * Subclass of ServiceActivity that the screen is started as. It finds the layout views and assigns
 * them to the parent's magicIndicator and viewPager fields, attaches click listeners that call the
 * parent's handlers, and then calls the parent's no-argument onCreate. onCreate(Bundle) fixes the
 * order. It registers this activity with a private view-change notifier and lets the platform
 * create the activity. It then sets the content view, and that call fires onViewChanged.
 * IntentBuilder_ offers a fluent way to start this screen from a context or a fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.view.WrapContentHeightViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceActivity_
    extends ServiceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that init_ registers this activity with; every setContentView form fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registration inside init_ lands in it rather than
        // in whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier before setting the layout keeps later registrations
        // elsewhere out of this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged. Views are therefore bound, and the
        // parent's onCreate() runs, only after the platform onCreate has finished.
        setContentView(R.layout.activity_service);
    }

    /**
     * Lookup used by onViewChanged. The cast is unchecked, so the type the caller assigns to must
     * match the view in the layout, or a ClassCastException follows at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView form notifies after the new content is in place. Calling any of them
     * again re-runs onViewChanged, which rebinds the views and calls onCreate() once more,
     * repeating the tab request.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Fluent intent builders; the fragment form lets startForResult deliver the result to that
     * fragment.
     */
    public static ServiceActivity_.IntentBuilder_ intent(Context context) {
        return new ServiceActivity_.IntentBuilder_(context);
    }

    public static ServiceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ServiceActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binds the two fields the parent uses, then looks up each clickable view by id. A view
     * missing from the layout yields null and gets no listener, so that action is simply
     * unavailable rather than crashing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        magicIndicator = ((MagicIndicator) hasViews.internalFindViewById(R.id.magicIndicator));
        viewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.viewPager));
        View view_outOnline = hasViews.internalFindViewById(R.id.outOnline);
        View view_outGongD = hasViews.internalFindViewById(R.id.outGongD);
        View view_outAbout = hasViews.internalFindViewById(R.id.outAbout);
        View view_outServiceTeam = hasViews.internalFindViewById(R.id.outServiceTeam);
        View view_outContent = hasViews.internalFindViewById(R.id.outContent);
        View view_outPublicity = hasViews.internalFindViewById(R.id.outPublicity);
        View view_outProcess = hasViews.internalFindViewById(R.id.outProcess);
        View view_outLaws = hasViews.internalFindViewById(R.id.outLaws);
        View view_outCallPhone = hasViews.internalFindViewById(R.id.outCallPhone);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // Each listener only forwards to the parent's handler of the same name.
        if (view_outOnline!= null) {
            view_outOnline.setOnClickListener(new View.OnClickListener() {


                                                  @Override
                                                  public void onClick(View view) {
                                                      outOnline();
                                                  }

                                              }
            );
        }
        if (view_outGongD!= null) {
            view_outGongD.setOnClickListener(new View.OnClickListener() {


                                                 @Override
                                                 public void onClick(View view) {
                                                     outGongD();
                                                 }

                                             }
            );
        }
        if (view_outAbout!= null) {
            view_outAbout.setOnClickListener(new View.OnClickListener() {


                                                 @Override
                                                 public void onClick(View view) {
                                                     outAbout();
                                                 }

                                             }
            );
        }
        if (view_outServiceTeam!= null) {
            view_outServiceTeam.setOnClickListener(new View.OnClickListener() {


                                                       @Override
                                                       public void onClick(View view) {
                                                           outServiceTeam();
                                                       }

                                                   }
            );
        }
        if (view_outContent!= null) {
            view_outContent.setOnClickListener(new View.OnClickListener() {


                                                   @Override
                                                   public void onClick(View view) {
                                                       outContent();
                                                   }

                                               }
            );
        }
        if (view_outPublicity!= null) {
            view_outPublicity.setOnClickListener(new View.OnClickListener() {


                                                     @Override
                                                     public void onClick(View view) {
                                                         outPublicity();
                                                     }

                                                 }
            );
        }
        if (view_outProcess!= null) {
            view_outProcess.setOnClickListener(new View.OnClickListener() {


                                                   @Override
                                                   public void onClick(View view) {
                                                       outProcess();
                                                   }

                                               }
            );
        }
        if (view_outLaws!= null) {
            view_outLaws.setOnClickListener(new View.OnClickListener() {


                                                @Override
                                                public void onClick(View view) {
                                                    outLaws();
                                                }

                                            }
            );
        }
        if (view_outCallPhone!= null) {
            view_outCallPhone.setOnClickListener(new View.OnClickListener() {


                                                     @Override
                                                     public void onClick(View view) {
                                                         outCallPhone();
                                                     }

                                                 }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                                             @Override
                                             public void onClick(View view) {
                                                 left();
                                             }

                                         }
            );
        }
        // Called last so that the parent's onCreate() finds magicIndicator and viewPager already
        // set; initMagicIndicator uses both once the reply arrives.
        onCreate();
    }

    /**
     * Builds the Intent that opens ServiceActivity_. The superclass keeps the context, the intent
     * and lastOptions.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ServiceActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceActivity_.class);
        }

        /**
         * fragment.getActivity() supplies the context, and the fragment is kept so that a result
         * can go back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ServiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter works on the same context, so the caller can chain a transition
            // after starting.
            return new PostActivityStarter(context);
        }

    }

}
