package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import androidx.appcompat.app.AppCompatActivity

// SKELETON (issue 6 writes the comic details screen here). Opened with the extras "id", "clickSource", "source".
class ComicDetailsActivity : AppCompatActivity()
