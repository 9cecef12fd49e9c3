package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.vip

import androidx.fragment.app.Fragment

// SKELETON (issue 11 writes the VIP tab here)
class VipFragment : Fragment()
