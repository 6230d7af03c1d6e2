package com.garvonix.zhuling.ui.activity
