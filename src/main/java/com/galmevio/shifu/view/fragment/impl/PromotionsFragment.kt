/*
 * Ties the presenter to the fragment's lifecycle: onStart registers on the default EventBus,
 * attaches the view and asks for promotions, and onStop undoes the first two. Each SetPromotions
 * event swaps in a new ProductAdapter over its list, replacing whatever the grid showed. showError
 * writes a fixed message into the text view.
 */
package com.galmevio.shifu.view.fragment.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.PromotionsPresenter
import com.galmevio.shifu.view.adapter.ProductAdapter
import com.galmevio.shifu.view.event_manager.callback.SetPromotions
import com.github.salomonbrys.kodein.instance
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists the promotions and banners PromotionsPresenter posts while the screen is shown.
 */
class PromotionsFragment : Fragment() {
    /**
     * Created once per fragment instance, so the same presenter is reattached on each start.
     */
    private val presenter = PromotionsPresenter(KodeinX.kodein.instance(), BasketUseCase())
    private lateinit var promotions: GridView
    private lateinit var message: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_promotions, container, false)
        promotions = view.findViewById(R.id.promotions)!!
        message = view.findViewById(R.id.message)!!
        return view
    }

    override fun onStart() {
        super.onStart()
        // Registration comes before the request, so an event posted as soon as getPromotions runs
        // still reaches onPromotions.
        EventBus.getDefault().register(this)
        presenter.setView(this)
        presenter.getPromotions()
    }

    override fun onStop() {
        presenter.unbindView()
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPromotions(event: SetPromotions) {
        // MAIN thread mode makes EventBus deliver on the UI thread, which touching the grid
        // requires.
        promotions.adapter = ProductAdapter(event.products)
    }

    fun showError() {
        message.setText(R.string.promotions_error)
    }
}
