/*
 * Sets up a root dashboard screen whose grid items each open another activity. Most methods are
 * overrides that return fixed settings for the DashboardActivity base class: grid columns and span
 * limits, decoration, analytics labels, and toolbar, share and ad flags. A click arrives through
 * onItemClick(view, holder), which passes the adapter position, item id and binding to the
 * four-argument onItemClick. That method reads the target class name and title from two string
 * arrays at that position and, when transitions are on, builds shared-element pairs. It then calls
 * Navigator.navigate and resets TransitionState. The same class array also backs
 * getClassNamesArray and getParentClassNamesArray.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.mivorio.dev518376.app501471.databinding.ItemBinding;

public class Dashboard_000 extends DashboardActivity implements
        OnItemClickListener, ClassListProvider {
	private static final boolean IS_ROOT_DASHBOARD = true;
	/**
	 * Static, so it is created on the first getItemBindingUtils call and then reused by every
	 * instance of this activity.
	 */
	private static ItemBindingUtilsImpl itemBindingUtils;
	private static MivorioActivity.FeatureChecker featureChecker = new MivorioActivity.FeatureChecker();

	private boolean resumed = true;

	private boolean initialized = true;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance in the task by finishing the
	 * activities above it, instead of stacking a second dashboard.
	 */
	public static Intent createIntent(final Context context) {
		final Intent intent = new Intent( context, Dashboard_000.class );
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		return intent;
	}

	/**
	 * Clears background drawable callbacks depth first and then empties each group; a null view
	 * does nothing. Children are removed only after the loop, so the child count stays stable
	 * while it iterates.
	 */
	private void unbindDrawables( final View view ) {
		if ( view != null ) {
			if ( view.getBackground() != null ) view.getBackground().setCallback( null );
			if ( view instanceof ViewGroup ) {
				final ViewGroup viewGroup = ( ViewGroup ) view;
				for (int i = 0; i < viewGroup.getChildCount(); ++i)
					unbindDrawables( viewGroup.getChildAt( i ) );
				viewGroup.removeAllViews();
			}
		}
	}

	@Override
	protected DashboardAdapter createAdapter() {
		// This activity serves as both the click listener and the class-list provider for the
		// adapter.
		return new DashboardAdapter(this, this, "16:9");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString( R.string.Dashboard_000_activity_title );
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Dashboard";
	}

	@Override
	protected int getBackgroundImageDrawableId() {
		// Zero is not a valid resource id; it pairs with getBackgroundImageEnabled returning
		// false.
		return 0;
	}

	@Override
	protected boolean getBackgroundImageEnabled() {
		return false;
	}

	public ItemBinding getBinding( final ViewDataBinding binding ) {
		// Class.cast returns null for a null binding and throws ClassCastException for any other
		// binding type.
		return ItemBinding.class.cast( binding );
	}

	@Override
	public String[] getClassNamesArray( final Context context ) {
		return context.getResources().getStringArray( R.array.activity_000_classes );
	}

	@Override
	protected float getDecorationSize() {
		return 4;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public Class<ItemBinding> getItemBindingClass() {
		return ItemBinding.class;
	}

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		if ( itemBindingUtils == null ) itemBindingUtils = new ItemBindingUtilsImpl();
		return itemBindingUtils;
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0.0f;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Reads the same array as getClassNamesArray, but from this activity's resources instead
		// of a given context.
		return this.getResources().getStringArray( R.array.activity_000_classes );
	}

	@Override
	protected boolean getShowAdsOnDashboard() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isHiddenActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// IS_ROOT_DASHBOARD is true, so this is always false, and && short-circuits before the
		// feature check runs.
		return !this.isRootDashboard() && featureChecker.isEnabled( this, "material");
	}

	@Override
	protected boolean isRootDashboard() {
		return IS_ROOT_DASHBOARD;
	}

	@Override
	protected boolean isShareActionEnabled() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.setToolbarTitle( R.string.Dashboard_000_activity_title );
	}

	public void onItemClick( final View view, final int position, final long id, final ViewDataBinding itemBinding ) {
		// Both arrays are read again on every click.
		final String[] titles = this.getResources().getStringArray( R.array.activity_000_titles );
		final String[] classes = this.getResources().getStringArray( R.array.activity_000_classes );
		// Positions outside the class list, such as -1 for an item with no adapter position, are
		// ignored. The titles array is read at the same position, so both arrays must keep the same order.
		if ( position >= 0 && position < classes.length ) {
			final String title;
			final String clazz;
			final Pair[] elements;
			// When transitions are enabled, add shared element transitions for the item views...
			if ( transitionsEnabled ) {
				// Get the detail view app bar style...
				final int theme = ThemeUtils.getActivityTheme( this, classes[position] );
				// The app bar layout id chosen here decides how shared elements are named. For
				// example, collapsing_app_bar_with_image sets both collapsing flags,
				// standard_app_bar_no_image leaves all three flags false, and any unlisted layout
				// sets appBarWithImage.
				final int attr = ThemeUtils.getAttrValue( theme, R.attr.app_bar_layout );
				boolean appBarWithImage = false, appBarWithImageCollapsing = false, appBarCollapsing = false;
				switch ( attr ) {
					case R.layout.collapsing_app_bar_no_image:
						appBarCollapsing = true;
						break;
					case R.layout.collapsing_app_bar_with_image:
						appBarCollapsing = true;
						appBarWithImageCollapsing = true;
						break;
					case R.layout.standard_app_bar_no_image:
						break;
					default:
						appBarWithImage = true;
						break;
				}

				// This cast throws if the adapter supplied a binding of another type.
				final ItemBinding binding = ( ( ItemBinding ) itemBinding );
				if ( binding.itemRoot != null )
					ViewCompat.setTransitionName(binding.itemRoot, "item_root_".concat( String.valueOf(id)));
				if ( binding.itemImage != null )
					ViewCompat.setTransitionName(binding.itemImage, "item_image_".concat( String.valueOf(id)));

				// Get the status bar and navigation bar views...
				final View status = this.findViewById( android.R.id.statusBarBackground );
				final View navigation = this.findViewById( android.R.id.navigationBarBackground );
				final List<Pair> sharedElements = new ArrayList<>( 8 );

				// Save image view, if we can...
				if ( binding.itemImage != null )
					sharedElements.add( Pair.create(binding.itemImage, !( binding.itemImage.getDrawable() instanceof ColorDrawable ) && ( appBarWithImage || appBarWithImageCollapsing ) ? "activity_image" : "app_bar_layout" ) );

				// Save title view, if we can...
				if ( binding.itemTitle != null ) {
					ViewCompat.setTransitionName( binding.itemTitle, "item_title_".concat( String.valueOf(id) ) );
					// The title takes the target's collapsing toolbar name when its app bar
					// collapses.
					sharedElements.add( Pair.create(binding.itemTitle, appBarCollapsing ? "collapsing_toolbar" : "toolbar" ) );
				}

				// Save the system bar and toolbar views...
				sharedElements.add( Pair.create( status, "android:status:background" ) );
				sharedElements.add( Pair.create( navigation, "android:navigation:background" ) );
				sharedElements.add( Pair.create( this.toolbar, "toolbar" ) );

				title = titles[ position ];
				clazz = classes[ position ];
				elements = sharedElements.toArray( new Pair[sharedElements.size()] );
			} else {
				// Start the next activity without shared elements...
				title = titles[ position ];
				clazz = classes[ position ];
				// An empty array starts the next activity with no shared elements.
				elements = new Pair[0];
			}

			Navigator.navigate( this, clazz, title, elements );
			// Transition bookkeeping is reset only after a valid click has been handed to the
			// Navigator.
			TransitionState.pending = false;
			TransitionState.count = 0;
		}
	}

	@Override
	public void onItemClick( final View view, final ItemViewHolder holder ) {
		// getAdapterPosition can be -1 (RecyclerView.NO_POSITION), which the range check in the
		// other overload ignores.
		this.onItemClick( view, holder.getAdapterPosition(), holder.getItemId(), holder.binding );
	}

	@Override
	protected void setContentView() {
		this.setContentView( R.layout.material_dashboard_vertical_main );
	}
}
