package com.bytedance.topgo.activity

import unnamed.SecurityChecker

import com.bytedance.topgo.bean.SecurityConfig
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel

/** Runs the checks the server asked for and reports them; with none asked nothing is sent. */
class SecurityCheckReporter(private val viewModel: SecurityConfigViewModel) : (List<SecurityConfig>) -> Unit {
    override fun invoke(configs: List<SecurityConfig>) {
        if (configs.isNotEmpty()) SecurityChecker.check(viewModel::reportSecurityCheck) { }
    }
}
