/*
 * Builds the home screen from three lifecycle callbacks. onCreateView inflates the binding into
 * _binding. onViewCreated runs initViews, which builds a carousel of slides, loads a native ad
 * behind a shimmer placeholder and gives the feature grid an adapter wired to one shared click
 * listener. onViewCreated then reveals a view in MainActivity and caches the application object.
 * Grid clicks launch activities by position and bump a counter on the application that decides
 * when an interstitial ad is shown, while slide clicks are routed by slide title. onDestroyView
 * drops the binding, so getBinding only works between onCreateView and onDestroyView.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.home

import alirezat775.lib.carouselview.CarouselView
import alirezat775.lib.carouselview.Carousel
import alirezat775.lib.carouselview.CarouselLazyLoadListener
import alirezat775.lib.carouselview.CarouselListener

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.Dorvatec.Punjabikeyboard.inputmethod.Notification.NotificationActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.SpellCheckerActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.SpeechToTextActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MemeCreatorActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.PronounceActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.adapter.FeatureGridAdapter
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.showInterstitialAd
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.HomeFragmentBinding
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ItemClickListener
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.loadShimmerAd

class HomeFragment : Fragment() {

    // View binding
    private var _binding: HomeFragmentBinding? = null
    /**
     * Only emptied, by clearViewCache when the view is destroyed.
     */
    private var viewCache: MutableMap<Int, View> =
        mutableMapOf()

    // Application and item click listener
    private var application: MyApplication? = null
    private var itemGridList
        : MutableList<Any> = mutableListOf()
    /**
     * Assigned in init, so it exists before any view does; requireContext is only called when a
     * click actually arrives.
     */
    private val itemClickListener: ItemClickListener
    // Opens the feature at the clicked grid position
    init {
        itemClickListener = ItemClickListener { view, position ->
            val intent = Intent()
            // Maps grid position to a screen; for example position 3 opens PronounceActivity. Any
            // position outside 0 to 4 returns early, so nothing starts and the ad counter is left
            // unchanged.
            when (position) {
                0 -> intent.setClass(requireContext(), VoiceTranslatorActivity::class.java)
                1 -> intent.setClass(requireContext(), SpeechToTextActivity::class.java)
                2 -> intent.setClass(requireContext(), SpellCheckerActivity::class.java)
                3 -> intent.setClass(requireContext(), PronounceActivity::class.java)
                4 -> intent.setClass(requireContext(), MemeCreatorActivity::class.java)
                else -> return@ItemClickListener
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // Runs only after an activity was started, so only real launches advance the ad
            // counter.
            showInterstitialIfNeeded()
        }
    }



    /**
     * Nothing loads when the fragment has no activity; otherwise the shimmer view, ad container,
     * ad layout and ad unit id are handed to loadShimmerAd together.
     */
    private fun loadNativeAd() {
        val binding = getBinding()
        activity?.let {
            loadShimmerAd(
                it,
                binding.nativeAd.splashShimmer,
                binding.nativeAd.nativeAdContainerView,
                R.layout.large_nativead,
                getString(R.string.native_id)
            )
        }
    }

    private fun getBinding(): HomeFragmentBinding {
        // Throws NullPointerException before onCreateView or after onDestroyView, because _binding
        // is null outside that window.
        return _binding!!
    }

    private fun initViews() {
        val viewModel = ViewModelProvider(this)[HomeViewModel::class.java]



        setupCarousel()

        loadNativeAd()


        getBinding().gridView.adapter = FeatureGridAdapter(
            context,
            itemClickListener
        )
    }

    private fun setupCarousel() {
        val adapter: SliderAdapter =
            SliderAdapter(requireContext())
        // Requires the host context to be an AppCompatActivity, since the cast throws otherwise.
        val activity = context as AppCompatActivity
        val carousel = Carousel(
            activity,
            getBinding().carouselView,
            adapter
        )
            .apply {
                setOrientation(0, false)
                autoScroll(true, 3000, true)
                scaleView(true)
                enableSlider(true)
                lazyLoad(true, object : CarouselLazyLoadListener {
                    override fun onLoadMore(position: Int, page: Int, view: CarouselView) {
                    }
                })

            }


        // Routing uses exact title strings, so the "ads" slide and any title not listed here
        // ignore clicks.
        adapter.listener = (object : SliderAdapter.OnSliderClickListener {
            override fun onSliderClicked(item: SliderItem) {
                when (item.title) {
                    "Keyboard Settings" ->
                        this@HomeFragment.findNavController()
                            .navigate(R.id.navigation_settings)

                    "Keyboard Themes" ->
                        this@HomeFragment.findNavController()
                            .navigate(R.id.navigation_themes)

                    "Funny Stickers" ->
                        this@HomeFragment.findNavController()
                            .navigate(R.id.navigation_stickers)

                    "Notification" ->
                        startActivity(
                            Intent(
                                requireContext(),
                                NotificationActivity::class.java
                            )
                        )
                }
            }
        })
        carousel.scrollSpeed(100f)
        carousel.addCarouselListener(object :
            CarouselListener {
            override fun onPositionChange(position: Int) {
            }

            override fun onScroll(currentSlidePosition: Int, oldSlidePosition: Int) {

            }
        })
        // Slides appear in the order added. The second one is titled "ads" with zero for every
        // resource id and matches no click branch.
        carousel.add(
            SliderItem(
                "Keyboard Settings",
                "Add Punjabi Keyboard in Your Settings",
                0,
                R.drawable.settings,
                R.drawable.background_1
            )
        )

        carousel.add(
            SliderItem(
                "ads",
                "",
                0,
                0,
                0
            )
        )
        carousel.add(
            SliderItem(
                "Keyboard Themes",
                "Add Cool Themes to Your Keyboard",
                0,
                R.drawable.themes,
                R.drawable.background_2
            )
        )
        carousel.add(
            SliderItem(
                "Funny Stickers",
                "Add Stickers to Your Keyboard",
                0,
                R.drawable.stickers,
                R.drawable.background_3
            )
        )
        carousel.add(
            SliderItem(
                "Notification",
                "Get Exciting Messages with Images",
                0,
                R.drawable.notification,
                R.drawable.background_4
            )
        )
    }



    // Shows an interstitial ad once the click counter is above 1 and resets it, otherwise counts up
    private fun showInterstitialIfNeeded() {
        // Worked through from a counter of 1: the first launch raises it to 2 and shows no ad, and
        // the second launch sees 2 > 1, resets it to 1 and shows the ad. The result is one
        // interstitial for every two launches.
        if (application?.homeAdCount!! > 1) {
            application?.homeAdCount = 1
            showInterstitialAd(requireActivity())
        } else {
            application!!.homeAdCount++
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The safe calls mean nothing happens if MainActivity.getActivity returns null or the view
        // is not found; otherwise the view is made visible each time this view is created.
        MainActivity.getActivity()?.findViewById<View>(ViewIds.homeOnlyView)
            ?.setVisibility(View.VISIBLE)
        // This must be set before any grid click reaches showInterstitialIfNeeded, because that
        // method dereferences it with !!.
        application = requireActivity().application as MyApplication
    }

    // Inflates the fragment's layout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = HomeFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }


    // Invoked when this fragment's view is destroyed
    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops the fragment from holding the destroyed view hierarchy, and
        // any later getBinding call will throw.
        _binding = null
        clearViewCache()
    }
}
