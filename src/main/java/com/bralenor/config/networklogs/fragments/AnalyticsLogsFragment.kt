/*
 * Shows saved analytics log records in a list and lets the user share or clear them. On setup it
 * gets a NetworkLogsViewModel, asks it to load the log file named by a string resource, and
 * observes its LiveData so the list is rebuilt whenever logs arrive. Share sends the view model's
 * stringBuilder text through a system send intent, and clear empties the same file.
 */
package com.bralenor.config.networklogs.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.AnalyticsLogsBinding
import com.bralenor.common.BaseFragment
import com.bralenor.config.networklogs.adapters.NetworkLogsAdapter
import com.bralenor.config.networklogs.viewmodel.NetworkLogsViewModel
import com.vallerel.R
import java.io.FileOutputStream

/**
 * A fragment that shows analytics calls made when interacting with the application.
 */
class AnalyticsLogsFragment : BaseFragment() {

    /**
     * Set in onCreateView, so it may be used only after the view exists.
     */
    private lateinit var binding: AnalyticsLogsBinding

    companion object {
        fun newInstance(): AnalyticsLogsFragment = AnalyticsLogsFragment()
    }

    /**
     * Assigned in onAfterViews before the buttons are wired, because shareLogs reads it.
     */
    private lateinit var networkLogsViewModel: NetworkLogsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_analytics_logs, container, false)
        return binding.root
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        // Scoped to this fragment, so the view model and its loaded logs survive configuration
        // changes.
        networkLogsViewModel = ViewModelProvider(this).get(NetworkLogsViewModel::class.java)
        // This uses the same resource name that clearLogs opens, so loading and clearing act on
        // one file.
        networkLogsViewModel.loadAnalyticsLogs(context!!, getString(R.string.prefs_file_analytics_logs))

        binding.sendButton.setOnClickListener(::shareLogs)
        binding.clearButton.setOnClickListener(::clearLogs)
        // With the fragment as lifecycle owner, updates arrive only while it is active.
        networkLogsViewModel.analyticsLogsData.observe(this, Observer { showLogs(it) })
    }

    // Share logs via share option
    private fun shareLogs(view: View?) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, networkLogsViewModel.stringBuilder.toString())
            type = "text/plain"
        }
        startActivity(sendIntent)
    }

    private fun clearLogs(view: View?) {
        // MODE_PRIVATE opens the file without appending, which truncates it, so writing an empty
        // array leaves it empty; use closes the stream afterwards.
        val outputStream: FileOutputStream? = context?.openFileOutput(
            getString(R.string.prefs_file_analytics_logs), Context.MODE_PRIVATE)
        outputStream?.use { it.write("".toByteArray()) }
    }

    private fun showLogs(logs: List<String>?) {
        // Recycler view for logs
        binding.logsRecyclerView.run {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // A new adapter is built for each emitted list rather than updating the old one.
            adapter = NetworkLogsAdapter(logs!!)
            layoutManager = LinearLayoutManager(context)
        }
    }
}
