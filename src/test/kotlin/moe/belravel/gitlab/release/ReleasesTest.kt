/*
 * Checks Releases against GitLabStub in three cases: a release made, read and deleted with its
 * links, one asset link added and removed, and the failure for a tag that does not exist. Each
 * test tags its own name in the shared repository through TestGitLab.
 */
package moe.belravel.gitlab.release

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFails
import kotlin.test.assertNull

class ReleasesTest {
    @Test
    fun `creates, reads and deletes a release with its links`() {
        val tag = TestGitLab.tag("release")
        val links = listOf("one" to "https://example.com/one", "two" to "https://example.com/two")
        Releases.create(tag = tag, name = "Release", description = "Notes", links = links)

        val release = Releases.getOrNull(tag)!!
        assertEquals("Release" to "Notes", release.name to release.description)
        // The links must come back in the order they were given.
        assertEquals(links, release.assets.links.map { it.name to it.url })

        Releases.delete(tag)
        assertNull(Releases.getOrNull(tag))
    }

    @Test
    fun `adds and removes an asset link`() {
        val tag = TestGitLab.tag("links")
        Releases.create(tag = tag, name = "Links", description = "", links = emptyList())

        Releases.Links.create(tag = tag, name = "asset", url = "https://example.com/asset")
        val link = Releases.getOrNull(tag)!!.assets.links.single()
        assertEquals("asset" to "https://example.com/asset", link.name to link.url)

        Releases.Links.delete(tag = tag, id = link.id)
        assertEquals(emptyList(), Releases.getOrNull(tag)!!.assets.links)
    }

    @Test
    fun `creating a release for a missing tag throws`() {
        // Naming TestGitLab runs its init, so the server is up; no tag named missing is ever made,
        // so the call must fail.
        TestGitLab
        assertFails { Releases.create(tag = "missing", name = "Missing", description = "", links = emptyList()) }
    }
}
