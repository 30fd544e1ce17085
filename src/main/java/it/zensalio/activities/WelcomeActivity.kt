/*
 * Shows a four-page onboarding pager before login, with neighbouring pages peeking in at the sides
 * and shrinking slightly the further they are from the centre. The activity is the pager's
 * transformer and page listener, and reaching the last page swaps the skip button for the start
 * button. Skip and start both go to login and differ only in the isTutorialShowed value they save.
 * Leaving for login marks terms as accepted, clears the logged-in flag and finishes this activity.
 */
package it.zensalio.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.model.UserData
import it.zensalio.scenes.login.GlobalLoginActivity
import it.zensalio.scenes.login.OnboardingFragment
import it.zensalio.utils.Utils
import it.zensalio.widget.CirclePageIndicator
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import kotlin.math.abs

class WelcomeActivity: FragmentActivity(), ViewPager.PageTransformer, ViewPager.OnPageChangeListener {
    private val pager: ViewPager get() = findViewById(R.id.pager)

    companion object {
        private const val COUNT = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        val header = findViewById<View>(R.id.includeHeader)
        val headerText = header.findViewById<CustomFontTextView>(R.id.common_header_title)
        headerText.setTextColor(resources.getColor(R.color.white))
        header.setBackgroundResource(R.color.dark_blue_striker)

        val headerTitle = findViewById<View>(R.id.includeHeader)
                .findViewById<CustomFontTextView>(R.id.common_header_title)
        headerTitle.text = "VIEW_LOGIN_TITLE"

        val closeButton = findViewById<View>(R.id.includeHeader).findViewById<ImageButton>(R.id.close_btn)
        closeButton.visibility = View.GONE
        header.findViewById<View>(R.id.common_header_subtitle).visibility = View.GONE

        findViewById<CustomFontTextView>(R.id.btn_skip).setOnClickListener { v: View? ->
            UserData.getInstance(this)!!.isTutorialShowed = false
            goToLogin()
        }

        findViewById<CustomFontButton>(R.id.btn_start).setOnClickListener { v: View? ->
            UserData.getInstance(this@WelcomeActivity)!!.isTutorialShowed = true
            goToLogin()
        }

        val indicator = findViewById<CirclePageIndicator>(R.id.pager_indicator)
        val adapter = HelpPagerAdapter(supportFragmentManager)
        // Passing true draws pages in reverse order, and this activity's transformPage is applied
        // to each visible page.
        pager.setPageTransformer(true, this)
        pager.addOnPageChangeListener(this)
        // The 24dp side padding plus clipToPadding false lets adjacent pages show at the edges,
        // separated by an 8dp margin. An offscreen limit of 1 keeps one page alive on each side.
        with(pager) {
            clipToPadding = false
            pageMargin = Utils.convertDpToPixel(8f).toInt()
            setPadding(Utils.convertDpToPixel(24f).toInt(), 0, Utils.convertDpToPixel(24f).toInt(), 0)
            setAdapter(adapter)
            offscreenPageLimit = 1
        }
        indicator.setViewPager(pager)
    }

    private fun goToLogin() {
        // finish removes the welcome screen, so Back from login does not return here.
        UserData.getInstance(this)!!.tncAccepted = 1
        val intent = Intent(ZensaLio.getInstance().applicationContext, GlobalLoginActivity::class.java)
        ZensaLioManager.getInstance().IS_USER_LOGGED = false
        startActivity(intent)
        finish()
    }

    override fun transformPage(page: View, position: Float) {
        // The height scales with distance from centre: position 0 gives 1.0, ±0.5 gives 0.95 and
        // ±1 gives 0.9.
        page.scaleY = 1 - abs(position) * 0.1f
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // COUNT - 1 is index 3, the last onboarding page.
        if (position == COUNT - 1) {
            findViewById<View>(R.id.btn_skip).visibility = View.INVISIBLE
            findViewById<View>(R.id.btn_start).visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * The !! requires a non-null FragmentManager. Each position creates a fresh fragment for the
     * matching onboarding index.
     */
    private inner class HelpPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    OnboardingFragment.getInstance(0)
                }
                1 -> {
                    OnboardingFragment.getInstance(1)
                }
                2 -> {
                    OnboardingFragment.getInstance(2)
                }
                3 -> {
                    OnboardingFragment.getInstance(3)
                }
                else -> {
                    // This branch is reached only for positions outside 0..3, which getCount never
                    // produces.
                    OnboardingFragment.getInstance(0)
                }
            }
        }

        /**
         * COUNT is shared with onPageSelected, so changing the page count also moves the page
         * where the start button appears.
         */
        override fun getCount(): Int { return COUNT }
    }
}
