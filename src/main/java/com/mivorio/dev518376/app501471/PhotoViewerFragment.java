/*
 * Shows one photo page. The arguments bundle holds the asset path, title, caption and caption
 * visibility, while the image cache is handed in directly. onCreateView tags the image with its
 * path, then either shows a cached drawable at once or waits for ThumbnailCache to deliver through
 * an ImageRequest. setCaptionsVisible writes the bundle first, so the choice survives until the
 * view exists.
 */
package com.mivorio.dev518376.app501471;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo asset, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private ThumbnailCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption, final boolean captionsVisible, final ThumbnailCache imageCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final Bundle args = getArguments();
        final String assetPath = args.getString("assetPath");
        final ImageView image = (ImageView) root.findViewById(R.id.image);
        // A page that the pager restores after recreation has no cache handed in.
        if (imageCache == null) {
            imageCache = ThumbnailCache.getInstance(getContext());
        }
        // The tag must name the asset before loading, because ImageRequest delivers only to a view
        // still tagged with its path.
        image.setTag(assetPath);
        final BitmapDrawable cached = imageCache.loadDrawable(assetPath, new ImageRequest(image, assetPath));
        if (cached != null) {
            image.setImageDrawable(cached);
            // A cache hit queues no request; clearing the tag matches the state that ImageRequest
            // leaves after it delivers.
            image.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(image);
        ((TextView) root.findViewById(R.id.title)).setText(args.getString("title"));
        captionView = (TextView) root.findViewById(R.id.caption);
        captionView.setText(args.getString("caption"));
        // No animation here, so the first layout shows the stored state directly.
        setCaptionsVisible(args.getBoolean("captionsVisible"), false);
        return root;
    }

    /** Shows or hides the caption, fading it when animated; a page without its view yet keeps the state. */
    public void setCaptionsVisible(final boolean visible, final boolean animate) {
        // Written even when no view exists yet, so that onCreateView picks up the value later.
        getArguments().putBoolean("captionsVisible", visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
            // short animation time.
            final AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the caption's space, so the layout does not jump.
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
