package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository

/**
 * 漫画相关的数据源
 */
class ComicRepository : BaseRepository() {
}
