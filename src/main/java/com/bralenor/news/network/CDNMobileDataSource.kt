package com.bralenor.news.network

import com.bralenor.news.model.NewsFeedCard

/**
 * A null result means the feed could not be fetched or had no feed array.
 */
interface CDNMobileDataSource {
    /**
     * Gets the cdn news feed file
     */
    suspend fun getNewsFeedFile(): List<NewsFeedCard>?
}
