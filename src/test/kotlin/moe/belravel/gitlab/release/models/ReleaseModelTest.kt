/*
 * Feeds ReleaseModel.Deserializer a one-element JSON array shaped like a GitLab release list. It
 * checks that snake_case keys reach the camelCase properties of the release, its author, its
 * commit and its asset links.
 */
package moe.belravel.gitlab.release.models

import kotlin.test.Test
import kotlin.test.assertEquals

class ReleaseModelTest {
    @Test
    fun `deserializes snake_case keys into the nested models`() {
        val json = """[{"tag_name": "v1", "description": "d", "name": "n", "description_html": "<p>d</p>",
            "created_at": "2026-01-01T00:00:00Z",
            "author": {"id": 1, "name": "A", "username": "a", "state": "active", "avatar_url": "av", "web_url": "web"},
            "commit": {"id": "abc", "short_id": "ab", "title": "t", "created_at": "c", "parent_ids": ["p"],
                "message": "m", "author_name": "an", "author_email": "ae", "authored_date": "ad",
                "committer_name": "cn", "committer_email": "ce", "committed_date": "cd"},
            "assets": {"count": 1, "sources": [{"format": "zip", "url": "s"}],
                "links": [{"id": 7, "name": "l", "url": "u", "external": true}]}}]"""

        // single() also fails the test unless exactly one release comes out.
        val release = ReleaseModel.Deserializer().deserialize(json).single()

        assertEquals(listOf("v1", "<p>d</p>", "av", "web"),
            listOf(release.tagName, release.descriptionHtml, release.author.avatarUrl, release.author.webUrl))
        // Picks keys from both the author and the committer groups, so mappings swapped between
        // them would show.
        assertEquals(listOf("ab", "an", "ce", "cd"), release.commit.run { listOf(shortId, authorName, committerEmail, committedDate) })
        assertEquals(ReleaseLinkModel(null, 7, "l", "u", true), release.assets.links.single())
    }
}
