/*
 * Extends UserFragment so its views are found in the inflated fragment_user layout, stored in the
 * superclass fields and given click handlers. onCreate registers this object on its own
 * OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated then fires that
 * notifier, so onViewChanged binds views through internalFindViewById, which searches the kept
 * root. onDestroyView clears the root and every bound field. Instances come from builder(), whose
 * build() passes along the collected arguments.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.www.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserFragment_
    extends UserFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier for this fragment. The listener registered in onCreate lands here, and it
     * is fired once per created view hierarchy.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. It is null before creation and after onDestroyView, so
     * internalFindViewById returns null during those times.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the library's static current one, so the registration in
        // init_ goes to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup before onCreateView or after onDestroyView has no root to search, so it yields
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view. Only when it returns null is
        // fragment_user inflated, with attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed views be collected while the fragment
        // object lives on. They are bound again on the next onViewCreated.
        contentView_ = null;
        headImg = null;
        outHeadImg = null;
        nickname = null;
        houseName = null;
        type = null;
        house_bind_count = null;
        right = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged below after the superclass has handled the view, so binding happens
        // once per view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserFragment_.FragmentBuilder_ builder() {
        return new UserFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. Fields are assigned either way;
        // only the click wiring below checks for null.
        headImg = ((CircleImageView) hasViews.internalFindViewById(R.id.headImg));
        outHeadImg = ((LinearLayout) hasViews.internalFindViewById(R.id.outHeadImg));
        nickname = ((TextView) hasViews.internalFindViewById(R.id.nickname));
        houseName = ((TextView) hasViews.internalFindViewById(R.id.houseName));
        type = ((TextView) hasViews.internalFindViewById(R.id.type));
        house_bind_count = ((TextView) hasViews.internalFindViewById(R.id.house_bind_count));
        right = ((LinearLayout) hasViews.internalFindViewById(R.id.right));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        {
            View view = hasViews.internalFindViewById(R.id.outUserInfo);
            View view_1 = hasViews.internalFindViewById(R.id.outSetting);
            View view_2 = hasViews.internalFindViewById(R.id.outMyHouse);
            View view_3 = hasViews.internalFindViewById(R.id.outMyPublish);
            View view_4 = hasViews.internalFindViewById(R.id.outMessage);
            View view_5 = hasViews.internalFindViewById(R.id.outJiFen);
            // Each handler is attached only when its view exists, and it calls the superclass
            // method of the same name.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outUserInfo();
                    }

                }
                );
            }
            if (view_1 != null) {
                view_1 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outSetting();
                    }

                }
                );
            }
            if (view_2 != null) {
                view_2 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outMyHouse();
                    }

                }
                );
            }
            if (view_3 != null) {
                view_3 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outMyPublish();
                    }

                }
                );
            }
            if (view_4 != null) {
                view_4 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outMessage();
                    }

                }
                );
            }
            if (view_5 != null) {
                view_5 .setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outJiFen();
                    }

                }
                );
            }
        }
        if (right!= null) {
            right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    right();
                }

            }
            );
        }
        // Calls the superclass's no-argument onCreate() last, after every field and click handler
        // is set, so that method can use the bound views.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserFragment_.FragmentBuilder_, UserFragment>
    {


        @Override
        public UserFragment build() {
            // Creates the subclass rather than UserFragment so the view binding takes effect, and
            // passes along the argument bundle the builder collected.
            UserFragment_ fragment_ = new UserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
