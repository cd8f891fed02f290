/*
 * ButterKnife.bind attaches the inflated layout, and its unbinder is released in onDestroyView.
 * showProfile copies all stored values into the views, both on creation and after a reset. onPause
 * writes back the name, surname, email, phone and city position; birthday is saved from the date
 * picker as soon as a date is chosen, and level is only displayed.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.customView.RoundedCornersButton
import com.github.salomonbrys.kodein.instance
import java.util.Calendar
import java.util.Locale

/**
 * The user's profile: shows the stored one and stores the edits when the screen is left.
 */
class UserProfileFragment : Fragment() {
    lateinit var mFirstName: EditText
    lateinit var mSignOutButton: RoundedCornersButton
    lateinit var mBonusLevelView1: AppCompatImageView
    lateinit var mDbo: EditText
    lateinit var mEmail: EditText
    lateinit var mPhone: EditText
    lateinit var mVersionApp: TextView
    lateinit var mTvLevel: AppCompatTextView
    lateinit var mSpinnerCity: Spinner
    lateinit var mLinearDate: LinearLayout
    lateinit var lineLevel: LinearLayout
    lateinit var lineCity: LinearLayout
    lateinit var llEmail: LinearLayout
    lateinit var surname: TextView
    lateinit var surnameContainer: View

    private val preferences: IPreferencesManager = KodeinX.kodein.instance()
    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_profile, container, false)
        // Keeps the Unbinder so onDestroyView can release it; it stays null until a view is
        // created.
        unbinder = ButterKnife.bind(this, view)
        val context = view.context
        // The adapter lists the cities array in order, so a spinner position is the same index
        // that preferences.city stores.
        mSpinnerCity.adapter = ArrayAdapter.createFromResource(context, R.array.cities, android.R.layout.simple_spinner_item)
        // versionName fills the placeholder of the version string.
        mVersionApp.text = getString(R.string.version, context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        showProfile()
        return view
    }

    /**
     * After clear(), the text fields show empty and the spinner falls back to position 0, the
     * first city.
     */
    private fun showProfile() {
        mFirstName.setText(preferences.firstName)
        surname.text = preferences.surname
        mEmail.setText(preferences.email)
        mPhone.setText(preferences.phone)
        mDbo.setText(preferences.birthday)
        mSpinnerCity.setSelection(preferences.city)
        mTvLevel.text = preferences.level
    }

    override fun onPause() {
        super.onPause()
        preferences.firstName = mFirstName.text.toString()
        preferences.surname = surname.text.toString()
        preferences.email = mEmail.text.toString()
        preferences.phone = mPhone.text.toString()
        preferences.city = mSpinnerCity.selectedItemPosition
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    /**
     * Handles three view ids; any other id does nothing.
     */
    internal fun onClick(view: View) {
        when (view.id) {
            // Clears every stored value and redraws, so the screen shows the defaults at once.
            R.id.btn -> {
                preferences.clear()
                showProfile()
            }
            R.id.dbo -> {
                // The picker opens on today's date, not on the stored birthday.
                val today = Calendar.getInstance()
                // Calendar months start at 0, hence month + 1: picking 5 March 1990 stores
                // "05.03.1990".
                DatePickerDialog(view.context, { _, year, month, day ->
                    preferences.birthday = String.format(Locale.US, "%02d.%02d.%d", day, month + 1, year)
                    // Shows the string as stored, so the field and preferences agree.
                    mDbo.setText(preferences.birthday)
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
            }
            // Shows the stored level inside the your_level text, with an OK button that only
            // closes the dialog.
            R.id.lineLevel -> AlertDialog.Builder(view.context)
                .setTitle(R.string.level)
                .setMessage(getString(R.string.your_level, preferences.level))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
