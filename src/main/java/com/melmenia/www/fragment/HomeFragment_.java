/*
 * Subclass of HomeFragment that wires the home screen's views and tap targets into the superclass.
 * During onCreate this instance's own notifier is made current just long enough for init_ to
 * register the fragment as its listener. onCreateView keeps the root view so that
 * internalFindViewById can search it. onViewCreated then fires the notifier, which runs
 * onViewChanged to fill the superclass view fields, bind each present tap target to the matching
 * superclass method and finally call the superclass's no-argument onCreate. onDestroyView drops
 * the root and every view field, and the nested builder creates instances that carry arguments.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.melmenia.www.R;
import com.melmenia.www.view.AutoPollRecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only this fragment registers on it, so notifyViewChanged reaches just
     * this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before that and after onDestroyView, and every view lookup
     * depends on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // displaced, so the registration in init_ lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the displaced notifier back after the superclass onCreate, so later registrations
        // go to it again.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields null
        // and onViewChanged would leave fields null and bind no listeners.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; fragment_home is inflated, without attaching to
        // the container, only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every view field lets destroyed views be released while the
        // fragment instance lives on; a new view gets them reassigned through onViewChanged.
        contentView_ = null;
        outBar = null;
        cityHouse = null;
        outKnewItems = null;
        mBanner = null;
        bgaBanner = null;
        notify = null;
        seekimg = null;
        right = null;
        recyclerView = null;
        recyclerLFView = null;
        paomatv = null;
        refreshLayout = null;
    }

    /**
     * Runs only while this instance's notifier is current, so the fragment is added as a listener
     * to that notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged find the new layout's views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments through FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up once and cast to the type of the matching superclass field; an id
        // absent from the layout leaves that field null.
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        cityHouse = ((TextView) hasViews.internalFindViewById(R.id.cityHouse));
        outKnewItems = ((LinearLayout) hasViews.internalFindViewById(R.id.outKnewItems));
        mBanner = ((XBanner) hasViews.internalFindViewById(R.id.mBanner));
        bgaBanner = ((BGABanner) hasViews.internalFindViewById(R.id.bgaBanner));
        notify = ((ImageView) hasViews.internalFindViewById(R.id.notify));
        seekimg = ((ImageView) hasViews.internalFindViewById(R.id.seekimg));
        right = ((LinearLayout) hasViews.internalFindViewById(R.id.right));
        recyclerView = ((AutoPollRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        recyclerLFView = ((AutoPollRecyclerView) hasViews.internalFindViewById(R.id.recyclerLFView));
        paomatv = ((TextView) hasViews.internalFindViewById(R.id.paomatv));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // These targets are needed only for their click listeners, so they are held in locals
        // rather than fields.
        View view_outNews = hasViews.internalFindViewById(R.id.outNews);
        View view_outLostFound1 = hasViews.internalFindViewById(R.id.outLostFound1);
        View view_outService = hasViews.internalFindViewById(R.id.outService);
        View view_outLifePayCost = hasViews.internalFindViewById(R.id.outLifePayCost);
        View view_outMap = hasViews.internalFindViewById(R.id.outMap);
        View view_outWifi = hasViews.internalFindViewById(R.id.outWifi);
        View view_outExpress = hasViews.internalFindViewById(R.id.outExpress);
        View view_outLostFound = hasViews.internalFindViewById(R.id.outLostFound);
        View view_outHerald = hasViews.internalFindViewById(R.id.outHerald);
        View view_outSurvey = hasViews.internalFindViewById(R.id.outSurvey);
        View view_outStepRanking = hasViews.internalFindViewById(R.id.outStepRanking);
        View view_outCarpool = hasViews.internalFindViewById(R.id.outCarpool);
        View view_outRenting = hasViews.internalFindViewById(R.id.outRenting);
        View view_outRecruit = hasViews.internalFindViewById(R.id.outRecruit);
        View view_outKnew = hasViews.internalFindViewById(R.id.outKnew);
        View view_outHomeBlock = hasViews.internalFindViewById(R.id.outHomeBlock);
        // Each block binds only when the view exists and forwards the tap to the same-named
        // superclass method; the blocks that follow use the same pattern.
        if (view_outNews!= null) {
            view_outNews.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outNews();
                }

            });
        }
        if (view_outLostFound1 != null) {
            view_outLostFound1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outLostFound1();
                }

            });
        }
        if (view_outService != null) {
            view_outService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outService();
                }

            });
        }
        if (view_outLifePayCost!= null) {
            view_outLifePayCost.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outLifePayCost();
                }

            });
        }
        if (view_outMap!= null) {
            view_outMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outMap();
                }

            });
        }
        if (view_outWifi!= null) {
            view_outWifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outWifi();
                }

            });
        }
        if (view_outExpress!= null) {
            view_outExpress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outExpress();
                }

            });
        }
        if (view_outLostFound!= null) {
            view_outLostFound.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outLostFound();
                }

            });
        }
        if (view_outHerald!= null) {
            view_outHerald.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outHerald();
                }

            });
        }
        if (view_outSurvey!= null) {
            view_outSurvey.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outSurvey();
                }

            });
        }
        if (view_outStepRanking!= null) {
            view_outStepRanking.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outStepRanking();
                }

            });
        }
        if (view_outCarpool!= null) {
            view_outCarpool.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outCarpool();
                }

            });
        }
        if (view_outRenting!= null) {
            view_outRenting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outRenting();
                }

            });
        }
        if (view_outRecruit!= null) {
            view_outRecruit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outRecruit();
                }

            });
        }
        if (view_outKnew!= null) {
            view_outKnew.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outKnew();
                }

            });
        }
        // seekimg and right are both fields and tap targets, so the already-cast fields are reused
        // for their listeners.
        if (seekimg!= null) {
            seekimg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.seekimg();
                }

            });
        }
        if (right!= null) {
            right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.right();
                }

            });
        }
        if (view_outHomeBlock!= null) {
            view_outHomeBlock.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.outHomeBlock();
                }

            });
        }
        // Called last, after every field is assigned and every listener bound, so the superclass's
        // no-argument onCreate can rely on them.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // Always builds this subclass, so the view binding above takes place, and hands it the
            // arguments gathered by the builder.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
