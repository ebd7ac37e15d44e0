/*
 * Walks TeachPal.getUserLevel through its steps by changing one user and one extra-info object
 * held in the statics. The level is 0 with no user and 1 with a bare user. It is 2 once the
 * profile fields are filled, and 3 once the identity fields are set and the store state is 3.
 */
package com.sydarel.teachpal;

import static org.junit.Assert.assertEquals;

import com.sydarel.teachpal.domain.User;
import com.sydarel.teachpal.domain.UserExtraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user level that gates publishing and the store state. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

	@Test
	public void userLevelFollowsProfileAndIdentity() {
		TeachPal.currentUser = null;
		TeachPal.userExtraInfo = new UserExtraInfo();
		assertEquals(0, TeachPal.getUserLevel());
		User u = new User();
		TeachPal.currentUser = u;
		assertEquals(1, TeachPal.getUserLevel());
		u.setCountry("CN");
		u.setLanguage("汉语");
		u.setImageUrl("upload/u.png");
		u.setNickname("李");
		u.setBirthday("1990-01-01 00:00:00");
		assertEquals(2, TeachPal.getUserLevel());
		UserExtraInfo x = TeachPal.userExtraInfo;
		u.setSex(1);
		x.setIdCardNo("1");
		x.setFullName("李四");
		x.setBankCardNo("2");
		x.setIdCardPicture("upload/id.png");
		// State 2 keeps the level at 2 even with every identity field filled.
		x.setState(2);
		assertEquals(2, TeachPal.getUserLevel());
		x.setState(3);
		assertEquals(3, TeachPal.getUserLevel());
		// Emptying the birthday drops the level from 3 to 1, so one blank profile field undoes
		// both higher levels.
		u.setBirthday("");
		assertEquals(1, TeachPal.getUserLevel());
	}
}
