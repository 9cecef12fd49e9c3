package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import androidx.appcompat.app.AppCompatActivity

// SKELETON (issue 6 writes the pay screen here). Extras: priceId, purchaseSource, sourceId, price, title;
// RESULT_OK only when paid.
class VIPPayActivity : AppCompatActivity()
