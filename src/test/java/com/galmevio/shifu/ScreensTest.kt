/*
 * Opens screens from the main activity's menu and checks them against the preferences and the mock
 * menu. The profile test covers showing stored values, the level dialog, the birthday picker,
 * saving on back and signing out. The sauces test covers the sauce grid and closing it.
 */
package com.galmevio.shifu

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.activity.MainActivity
import com.galmevio.shifu.view.fragment.impl.factory.SousSalesFragment
import com.github.salomonbrys.kodein.instance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ScreensTest : ServerTest() {

    /**
     * Waits for the first fragment before clicking, then for a second fragment or for the
     * profile's firstName field.
     */
    private fun open(item: Int): AppCompatActivity {
        // The key has no token, so it matches as a prefix of the menu request with any query.
        answers["/menu.getProducts"] = json(PromotionsTest.MENU)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        shadowOf(activity).clickMenuItem(item)
        waitFor { activity.supportFragmentManager.fragments.size == 2 || activity.findViewById<TextView>(R.id.firstName) != null }
        return activity
    }

    private fun text(activity: AppCompatActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun click(activity: AppCompatActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        // A condition that is always true runs the main looper once, for 10 ms, so that the
        // click's work is done.
        waitFor { true }
    }

    @Test
    fun profileShowsStoresAndSignsOut() {
        // Preferences are set before the screen opens, since the profile reads them when it is
        // shown.
        val preferences: IPreferencesManager = KodeinX.kodein.instance()
        preferences.firstName = "Olena"
        preferences.phone = "+380501234567"
        preferences.city = 2
        preferences.level = "Gold"
        val activity = open(R.id.profile)

        assertEquals(listOf("Olena", "+380501234567", "Version 1.2"),
            listOf(text(activity, R.id.firstName), text(activity, R.id.phone), text(activity, R.id.versionApp)))
        // The stored city (2) is the spinner position.
        assertEquals(2, activity.findViewById<Spinner>(R.id.spinnerCity)!!.selectedItemPosition)

        click(activity, R.id.lineLevel)
        assertEquals(activity.getString(R.string.your_level, "Gold"), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message)
        ShadowDialog.getLatestDialog().dismiss()

        click(activity, R.id.dbo)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months start at 0, so 4 is May, shown and stored as "15.05.1990".
        picker.updateDate(1990, 4, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
        assertEquals("15.05.1990", text(activity, R.id.dbo))
        assertEquals("15.05.1990", preferences.birthday)

        activity.findViewById<EditText>(R.id.surname)!!.setText("Shevchenko")
        // The typed surname is stored only when the screen is left with back.
        activity.onBackPressed()
        waitFor { activity.findViewById<TextView>(R.id.firstName) == null }
        assertEquals("Shevchenko", preferences.surname)

        shadowOf(activity).clickMenuItem(R.id.profile)
        waitFor { activity.findViewById<TextView>(R.id.btn) != null }
        // Signing out clears the stored first name, and the reopened fields read empty.
        click(activity, R.id.btn)
        assertEquals(listOf("", "", ""), listOf(preferences.firstName, text(activity, R.id.firstName), text(activity, R.id.dbo)))
    }

    @Test
    fun saucesListTheMenuSaucesUntilClosed() {
        val activity = open(R.id.sauces)
        // The grid lists the Sauces category of the menu, in menu order.
        val grid = activity.findViewById<GridView>(R.id.additionalProducts)!!
        assertEquals(listOf("Soy sauce", "Teriyaki"), (0 until grid.count).map { (grid.getItemAtPosition(it) as Product).name })

        click(activity, R.id.closeAdditionalSales)
        // Closing removes the SousSalesFragment from the fragment manager.
        assertNull(activity.supportFragmentManager.fragments.find { it is SousSalesFragment })
    }
}
