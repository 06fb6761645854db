/*
 * Binds the video_detail layout, whose root is a RelativeLayout, to final references for its text
 * views, an input box, containers, dividers, a scroll view, a progress view, a play image and a
 * VideoView. Both inflate overloads build the tree detached, optionally add it to a parent, then
 * pass it to bind. bind runs one lookup per required id in a fixed order, each nested inside the
 * success of the one before. It either hands every found view to the private constructor or throws
 * a NullPointerException naming the first id not found. The include_info child is passed to
 * RootOnlyBinding.bind, and that result is kept instead of the raw view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.common.CommonProcessView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class VideoDetailBinding implements ViewBinding {
    /**
     * Every field is final and set once by the constructor. bind fills each one from views found
     * under the root it was given.
     */
    public final LinearLayout layoutContent;
    public final ImageView imageIcon;
    public final RobotoRegularTextView textTitle;
    public final ImageView imageLogo;
    public final ImageView imageClose;
    public final EditText editInput;
    /**
     * customGiftNameText has no lookup of its own. The constructor assigns it the same EditText as
     * editInput, so both fields refer to one input box and reading text from either gives the same
     * value.
     */
    public final EditText customGiftNameText;
    public final RobotoMediumTextView textSubmit;
    public final RelativeLayout layoutTop;
    public final RobotoMediumTextView textHeader;
    public final RelativeLayout layoutBottom;
    public final RobotoRegularTextView textDescription;
    public final RobotoMediumTextView textAction;
    public final LinearLayout layoutActions;
    public final RobotoMediumTextView textLabel;
    public final ImageView imageAvatar;
    /**
     * Unlike the other fields, this holds a RootOnlyBinding rather than a View. bind builds it
     * from the include_info child, so callers reach that child through the nested binding.
     */
    public final RootOnlyBinding includeInfo;
    public final ImageView imageCover;
    public final RobotoRegularTextView textSubtitle;
    public final RobotoRegularTextView textHint;
    public final RobotoRegularTextView textTime;
    public final RobotoRegularTextView textDuration;
    public final RobotoRegularTextView textCount;
    public final LinearLayout layoutFooter;
    public final RobotoMediumTextView textBadge;
    public final LinearLayout layoutMenu;
    /**
     * The two dividers are typed as plain View, so bind accepts any view class under their ids.
     * They are still required to exist.
     */
    public final View dividerTop;
    public final View dividerBottom;
    public final NestedScrollView scrollContent;
    public final RobotoBoldTextView textBold;
    public final RobotoRegularTextView textInfo;
    public final RobotoRegularTextView textExtra;
    public final RelativeLayout layoutOverlay;
    /**
     * bind casts to CommonProcessView, so the view declared under progress_view must be that class
     * or a subclass of it.
     */
    public final CommonProcessView progressView;
    public final ImageView imagePlay;
    public final VideoView videoPlayer;
    public final RelativeLayout layoutVideo;
    /**
     * Kept private and exposed only through getRoot. getRoot returns it as a RelativeLayout,
     * matching the cast made in bind.
     */
    private final RelativeLayout root;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already passed
     * a null check there. Parameters follow the field order, and there is no separate parameter
     * for customGiftNameText.
     */
    private VideoDetailBinding(final RelativeLayout root,
                final LinearLayout layoutContent,
                final ImageView imageIcon,
                final RobotoRegularTextView textTitle,
                final ImageView imageLogo,
                final ImageView imageClose,
                final EditText editInput,
                final RobotoMediumTextView textSubmit,
                final RelativeLayout layoutTop,
                final RobotoMediumTextView textHeader,
                final RelativeLayout layoutBottom,
                final RobotoRegularTextView textDescription,
                final RobotoMediumTextView textAction,
                final LinearLayout layoutActions,
                final RobotoMediumTextView textLabel,
                final ImageView imageAvatar,
                final RootOnlyBinding includeInfo, final ImageView imageCover,
                final RobotoRegularTextView textSubtitle,
                final RobotoRegularTextView textHint,
                final RobotoRegularTextView textTime,
                final RobotoRegularTextView textDuration,
                final RobotoRegularTextView textCount,
                final LinearLayout layoutFooter,
                final RobotoMediumTextView textBadge,
                final LinearLayout layoutMenu, final View dividerTop,
                final View dividerBottom,
                final NestedScrollView scrollContent,
                final RobotoBoldTextView textBold,
                final RobotoRegularTextView textInfo,
                final RobotoRegularTextView textExtra,
                final RelativeLayout layoutOverlay,
                final CommonProcessView progressView, final ImageView imagePlay,
                final VideoView videoPlayer,
                final RelativeLayout layoutVideo) {
        this.root = root;
        this.layoutContent = layoutContent;
        this.imageIcon = imageIcon;
        this.textTitle = textTitle;
        this.imageLogo = imageLogo;
        this.imageClose = imageClose;
        this.editInput = editInput;
        this.customGiftNameText = editInput;
        this.textSubmit = textSubmit;
        this.layoutTop = layoutTop;
        this.textHeader = textHeader;
        this.layoutBottom = layoutBottom;
        this.textDescription = textDescription;
        this.textAction = textAction;
        this.layoutActions = layoutActions;
        this.textLabel = textLabel;
        this.imageAvatar = imageAvatar;
        this.includeInfo = includeInfo;
        this.imageCover = imageCover;
        this.textSubtitle = textSubtitle;
        this.textHint = textHint;
        this.textTime = textTime;
        this.textDuration = textDuration;
        this.textCount = textCount;
        this.layoutFooter = layoutFooter;
        this.textBadge = textBadge;
        this.layoutMenu = layoutMenu;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.scrollContent = scrollContent;
        this.textBold = textBold;
        this.textInfo = textInfo;
        this.textExtra = textExtra;
        this.layoutOverlay = layoutOverlay;
        this.progressView = progressView;
        this.imagePlay = imagePlay;
        this.videoPlayer = videoPlayer;
        this.layoutVideo = layoutVideo;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Convenience overload. A null parent means no container supplies layout parameters and
     * nothing is attached, so the tree stays detached for the caller to place.
     */
    public static VideoDetailBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VideoDetailBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the layout's own
        // RelativeLayout, which bind casts, while a non-null parent still supplies layout
        // parameters. attachToParent true with a null parent throws at addView.
        final View root = inflater.inflate(IdResources.video_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. A missing child therefore throws even though the inflated
        // view may already sit inside the parent.
        return bind(root);
    }

    public static VideoDetailBinding bind(final View rootView) {
        // id is overwritten before each lookup, so after any failed check it holds the id that was
        // not found. This lets the single throw at the end serve every failure.
        int id;
        // Nothing breaks out of this label explicitly. A failed null check skips the rest of the
        // nested chain, and control falls out of the block to the throw.
        missingId: {
            // Lookups start with layout_content and run in a fixed order. A missing view stops the
            // search, so if both text_title and video_player were absent, the exception would name
            // text_title only.
            id = ResourceIds2.layout_content;
            // findChildViewById searches only the root's descendants, not the root itself, and
            // returns null when rootView is not a ViewGroup. A plain View passed to bind therefore
            // fails at this first lookup and reports layout_content.
            final LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutContent != null) {
                id = ResourceIds2.image_icon;
                // Each cast assumes the layout declares that class, or a subclass, under the id. A
                // view of an unrelated class with a matching id throws ClassCastException instead
                // of reaching the NullPointerException below.
                final ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageIcon != null) {
                    id = ResourceIds2.text_title;
                    final RobotoRegularTextView textTitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                    if (textTitle != null) {
                        id = ResourceIds2.image_logo;
                        final ImageView imageLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageLogo != null) {
                            // Each lookup runs only inside the previous one's success branch.
                            // Adding a required view means another nested level here, plus a
                            // matching constructor parameter, field and argument in the final
                            // call.
                            id = ResourceIds2.image_close;
                            final ImageView imageClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageClose != null) {
                                id = ResourceIds2.edit_input;
                                // This is the only EditText lookup. Its result later fills two
                                // fields, so replacing the input box in the layout affects both.
                                final EditText editInput = (EditText) ViewBindings.findChildViewById(rootView, id);
                                if (editInput != null) {
                                    id = ResourceIds2.text_submit;
                                    final RobotoMediumTextView textSubmit = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textSubmit != null) {
                                        id = ResourceIds2.layout_top;
                                        // layoutTop and layoutBottom are both cast to
                                        // RelativeLayout. The checks only prove that each id
                                        // exists somewhere under the root, not where it sits, so
                                        // moving one into another container does not break
                                        // binding.
                                        final RelativeLayout layoutTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (layoutTop != null) {
                                            id = ResourceIds2.text_header;
                                            final RobotoMediumTextView textHeader = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textHeader != null) {
                                                id = ResourceIds2.layout_bottom;
                                                final RelativeLayout layoutBottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (layoutBottom != null) {
                                                    id = ResourceIds2.text_description;
                                                    final RobotoRegularTextView textDescription = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (textDescription != null) {
                                                        id = ResourceIds2.text_action;
                                                        // Text views use three custom classes, and each cast
                                                        // must fit the class the layout declares under that
                                                        // id. Changing a view's class in the layout
                                                        // therefore also needs the cast and field type here
                                                        // changed, unless one class extends the other.
                                                        final RobotoMediumTextView textAction = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textAction != null) {
                                                            id = ResourceIds2.layout_actions;
                                                            final LinearLayout layoutActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (layoutActions != null) {
                                                                id = ResourceIds2.text_label;
                                                                // textLabel here is cast to RobotoMediumTextView,
                                                                // whereas textLabel in ImageTextItemBinding is a
                                                                // RobotoRegularTextView. Bindings do not share views
                                                                // or types by field name.
                                                                final RobotoMediumTextView textLabel = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (textLabel != null) {
                                                                    id = ResourceIds2.image_avatar;
                                                                    final ImageView imageAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (imageAvatar != null) {
                                                                        id = ResourceIds2.include_info;
                                                                        // include_info is fetched as an untyped View because
                                                                        // it goes straight to RootOnlyBinding.bind and is
                                                                        // not stored itself.
                                                                        final View includeInfo = ViewBindings.findChildViewById(rootView, id);
                                                                        if (includeInfo != null) {
                                                                            // The nested bind runs before the remaining lookups,
                                                                            // so any exception it throws escapes ahead of the
                                                                            // checks for image_cover and later ids. The local
                                                                            // keeps a different name so the raw view and its
                                                                            // binding can both stay in scope.
                                                                            final RootOnlyBinding binding_includeInfo = RootOnlyBinding.bind(includeInfo);
                                                                            id = ResourceIds2.image_cover;
                                                                            // Lookups continue on rootView, not on the included
                                                                            // view. Later ids are still searched across the
                                                                            // whole tree under the root.
                                                                            final ImageView imageCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageCover != null) {
                                                                                id = ResourceIds2.text_subtitle;
                                                                                final RobotoRegularTextView textSubtitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (textSubtitle != null) {
                                                                                    id = ResourceIds2.text_hint;
                                                                                    final RobotoRegularTextView textHint = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textHint != null) {
                                                                                        // textTime, textDuration and textCount share one
                                                                                        // cast type. If two of these ids were swapped in the
                                                                                        // layout, binding would still pass, because only
                                                                                        // presence and class are checked.
                                                                                        id = ResourceIds2.text_time;
                                                                                        final RobotoRegularTextView textTime = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textTime != null) {
                                                                                            id = ResourceIds2.text_duration;
                                                                                            final RobotoRegularTextView textDuration = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (textDuration != null) {
                                                                                                id = ResourceIds2.text_count;
                                                                                                final RobotoRegularTextView textCount = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (textCount != null) {
                                                                                                    id = ResourceIds2.layout_footer;
                                                                                                    // layoutFooter, layoutMenu and layoutActions are all
                                                                                                    // LinearLayout casts, so the same rule applies: a
                                                                                                    // swap between them goes unnoticed here.
                                                                                                    final LinearLayout layoutFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (layoutFooter != null) {
                                                                                                        id = ResourceIds2.text_badge;
                                                                                                        final RobotoMediumTextView textBadge = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (textBadge != null) {
                                                                                                            id = ResourceIds2.layout_menu;
                                                                                                            final LinearLayout layoutMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (layoutMenu != null) {
                                                                                                                id = ResourceIds2.divider_top;
                                                                                                                // No cast is made here. Any view under divider_top
                                                                                                                // satisfies the check, but a layout without it still
                                                                                                                // fails and reports divider_top.
                                                                                                                final View dividerTop = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (dividerTop != null) {
                                                                                                                    id = ResourceIds2.divider_bottom;
                                                                                                                    final View dividerBottom = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (dividerBottom != null) {
                                                                                                                        id = ResourceIds2.scroll_content;
                                                                                                                        // Wrapping the content in a different scroll
                                                                                                                        // container under scroll_content throws
                                                                                                                        // ClassCastException at this cast.
                                                                                                                        final NestedScrollView scrollContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (scrollContent != null) {
                                                                                                                            id = ResourceIds2.text_bold;
                                                                                                                            // text_bold is the only lookup cast to the bold text
                                                                                                                            // view class. A layout that declares another text
                                                                                                                            // view class here fails the cast.
                                                                                                                            final RobotoBoldTextView textBold = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (textBold != null) {
                                                                                                                                id = ResourceIds2.text_info;
                                                                                                                                final RobotoRegularTextView textInfo = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (textInfo != null) {
                                                                                                                                    id = ResourceIds2.text_extra;
                                                                                                                                    final RobotoRegularTextView textExtra = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (textExtra != null) {
                                                                                                                                        id = ResourceIds2.layout_overlay;
                                                                                                                                        final RelativeLayout layoutOverlay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (layoutOverlay != null) {
                                                                                                                                            id = ResourceIds2.progress_view;
                                                                                                                                            // A failure here reports progress_view even when
                                                                                                                                            // every earlier view, including the nested include,
                                                                                                                                            // was found and bound.
                                                                                                                                            final CommonProcessView progressView = (CommonProcessView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (progressView != null) {
                                                                                                                                                id = ResourceIds2.image_play;
                                                                                                                                                final ImageView imagePlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (imagePlay != null) {
                                                                                                                                                    id = ResourceIds2.video_player;
                                                                                                                                                    // The VideoView is cast and stored only. Binding
                                                                                                                                                    // does not start, stop or configure playback.
                                                                                                                                                    final VideoView videoPlayer = (VideoView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (videoPlayer != null) {
                                                                                                                                                        id = ResourceIds2.layout_video;
                                                                                                                                                        // layout_video is the last required id, so it is
                                                                                                                                                        // reported missing only when every other lookup has
                                                                                                                                                        // succeeded.
                                                                                                                                                        final RelativeLayout layoutVideo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (layoutVideo != null) {
                                                                                                                                                            // Arguments must follow the constructor's parameter
                                                                                                                                                            // order. Many neighbours share a type, such as
                                                                                                                                                            // textSubtitle, textHint, textTime, textDuration and
                                                                                                                                                            // textCount, so swapping two of them still compiles
                                                                                                                                                            // but fills the wrong fields. The root cast here
                                                                                                                                                            // throws ClassCastException if the layout's root is
                                                                                                                                                            // not a RelativeLayout.
                                                                                                                                                            return new VideoDetailBinding((RelativeLayout) rootView, layoutContent,
                                                                                                                                                                    imageIcon, textTitle,
                                                                                                                                                                    imageLogo, imageClose,
                                                                                                                                                                    editInput, textSubmit,
                                                                                                                                                                    layoutTop, textHeader,
                                                                                                                                                                    layoutBottom,
                                                                                                                                                                    textDescription,
                                                                                                                                                                    textAction, layoutActions,
                                                                                                                                                                    textLabel, imageAvatar,
                                                                                                                                                                    binding_includeInfo,
                                                                                                                                                                    imageCover, textSubtitle,
                                                                                                                                                                    textHint, textTime,
                                                                                                                                                                    textDuration,
                                                                                                                                                                    textCount, layoutFooter,
                                                                                                                                                                    textBadge, layoutMenu,
                                                                                                                                                                    dividerTop,
                                                                                                                                                                    dividerBottom,
                                                                                                                                                                    scrollContent, textBold,
                                                                                                                                                                    textInfo, textExtra,
                                                                                                                                                                    layoutOverlay,
                                                                                                                                                                    progressView, imagePlay,
                                                                                                                                                                    videoPlayer, layoutVideo
                                                                                                                                                            );
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its full resource name for the message. It
        // throws Resources.NotFoundException instead if the id has no resource entry.
        final String missingResourceName = rootView.getResources().getResourceName(id);
        // The NullPointerException signals a required view that is absent, not a null dereference.
        // Callers that catch it find the missing resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
