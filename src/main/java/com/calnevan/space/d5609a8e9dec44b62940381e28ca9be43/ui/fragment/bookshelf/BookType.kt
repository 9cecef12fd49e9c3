/*
 * Selects which bookshelf list a BookListFragment shows: collected or history.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.bookshelf

enum class BookType {
    Collect,
    History
}
